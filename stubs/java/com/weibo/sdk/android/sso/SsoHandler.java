/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

/** Single sign-on: starts SsoActivity for request 32973; the result handed back completes it. */
public class SsoHandler {
	static final int REQUEST_CODE = 32973;

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		// Always opens SsoActivity; the real SDK falls back to a web login dialog.
		activity.startActivityForResult(new Intent(activity, SsoActivity.class).putExtra(SsoActivity.EXTRA_CLIENT_ID, weibo.getAppKey()), REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
		} else if (data.getStringExtra("error") != null) {
			listener.onError(new WeiboDialogError(data.getStringExtra("error")));
		} else {
			listener.onComplete(data.getExtras());
		}
	}
}
