/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weibo.sdk.android.api.WeiboAPI;

/**
 * The authorization page that SsoHandler starts: Allow (button1) gives the app a token for the
 * player (access_token, expires_in, uid), or "invalid_client" to an app without a key; Cancel
 * (button2) or Back refuses.
 */
public class SsoActivity extends Activity {
	static final String EXTRA_CLIENT_ID = "client_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String appKey = getIntent().getStringExtra(EXTRA_CLIENT_ID);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Authorize app " + appKey + " to use your Weibo account?");
		layout.addView(text);
		Button allow = new Button(this);
		allow.setId(android.R.id.button1);
		allow.setText("Allow");
		allow.setOnClickListener(v -> {
			Intent result = new Intent();
			if (appKey == null || appKey.isEmpty()) {
				result.putExtra("error", "invalid_client");
			} else {
				result.putExtra("access_token", WeiboAPI.issueToken()).putExtra("expires_in", "86400")
					.putExtra("uid", String.valueOf(WeiboAPI.PLAYER));
			}
			setResult(RESULT_OK, result);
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
}
