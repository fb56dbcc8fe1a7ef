/*
 * Turns the login page's activity result into a stored, verified session and a listener callback.
 * The caller sets a request code, and onActivityResult acts only on a matching result, clearing
 * the code before any work. Verification runs on a new thread through RMConnectCenter, and the
 * outcome is posted to the main thread. The request code survives activity recreation through the
 * save and restore methods.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;

/**
 * 登录结果的处理：保存OAuth页面返回的access token，用client.getLoginInfo验证，再通知登录监听器。
 * 单点登录（借助已安装的客户端）在这里不可用：没有客户端，也没有它的账号，login总是返回false，
 * 于是使用本地的OAuth页面。
 */
public class SSO {

	private static final String KEY_REQUEST_CODE = "sso_request_code";

	private Context mContext;
	private RMConnectCenter.LoginListener mLoginListener;
	/** 等待结果的请求码；0表示没有等待中的登录 */
	private int mRequestCode;

	public SSO(Context context, RMConnectCenter.LoginListener loginListener) {
		mContext = context;
		mLoginListener = loginListener;
	}

	/**
	 * 是否可以通过客户端单点登录
	 */
	public static boolean isEnabled(Context context) {
		return false;
	}

	/**
	 * 客户端中已登录的账号
	 */
	public static String[] getAccounts(Context context) {
		// Returns an empty array, never null.
		return new String[0];
	}

	public void setLoginListener(RMConnectCenter.LoginListener loginListener) {
		mLoginListener = loginListener;
	}

	/**
	 * Must be called before the result arrives, because login does not set the code and
	 * onActivityResult ignores results while the code is 0.
	 */
	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	/**
	 * 通过客户端登录；没有客户端时返回false
	 */
	public boolean login(int requestCode, String apiKey, String secret, String scopes) {
		return false;
	}

	public void logout() {
		mRequestCode = 0;
	}

	/**
	 * 处理登录页面的结果；同一结果的第二次送达被忽略
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRequestCode == 0 || requestCode != mRequestCode) {
			return false;
		}
		mRequestCode = 0;
		final String accessToken = data != null ? data.getStringExtra("access_token") : null;
		// A null intent or a missing token counts as failure even with RESULT_OK, and the listener
		// then receives onLoginCanceled.
		if (resultCode != Activity.RESULT_OK || accessToken == null) {
			notifyListener(false);
			return true;
		}
		final String scopes = data.getStringExtra("scopes");
		new Thread() {
			@Override
			public void run() {
				RMConnectCenter center = RMConnectCenter.getInstance(mContext);
				center.logout();
				// 保存token并验证，成功后保存用户信息
				center.setAccessToken(accessToken);
				UserInfo info = center.getUserInfo();
				// The login counts as verified only when RMConnectCenter reports a login and
				// returns user data; otherwise the session is cleared again.
				boolean verified = center.hasLogin() && info != null;
				if (verified) {
					info.setScope(scopes);
					center.setUserInfo(info);
				} else {
					center.logout();
				}
				notifyListener(verified);
			}
		}.start();
		return true;
	}

	private void notifyListener(final boolean success) {
		// Posts to the main looper, so callbacks run on the main thread. The listener field is
		// read when the post runs, so a listener set afterwards still receives the callback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mLoginListener == null) {
					return;
				}
				if (success) {
					mLoginListener.onLoginSuccess();
				} else {
					mLoginListener.onLoginCanceled();
				}
			}
		});
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_REQUEST_CODE, mRequestCode);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Keeps the current code when the bundle holds no saved value.
		mRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mRequestCode);
	}
}
