/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The login page that Session starts for request 64206: it names the app and the permissions
 * asked for. Allow (button1) grants them all with a new token; Cancel (button2) or Back refuses.
 */
public class LoginActivity extends Activity {
	static final String EXTRA_APPLICATION_ID = "com.facebook.sdk.ApplicationId";
	static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
	static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";
	static final String EXTRA_ERROR = "com.facebook.error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Log in to app " + getIntent().getStringExtra(EXTRA_APPLICATION_ID) + ", allowing: " + permissions);
		layout.addView(text);
		Button allow = new Button(this);
		allow.setId(android.R.id.button1);
		allow.setText("Allow");
		// Allow grants every permission asked for and asks for no credentials, unlike the SDK's
		// login page.
		allow.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, LocalGraph.issueToken(permissions))
				.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions));
			finish();
		});
		layout.addView(allow);
		Button cancel = new Button(this);
		cancel.setId(android.R.id.button2);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> onBackPressed());
		layout.addView(cancel);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, "User canceled log in."));
		finish();
	}
}
