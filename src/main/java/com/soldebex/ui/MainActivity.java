package com.soldebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * The SMS pay SDK's demo screen: one button that buys an item.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pay = new Button(this);
		pay.setText("购买120金币");
		// The button is the whole content view; PayClickListener is handed this activity.
		pay.setOnClickListener(new PayClickListener(this));
		setContentView(pay);
	}
}
