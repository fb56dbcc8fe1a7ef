/*
 * Starts a login and routes its result back, through one instance shared by the whole process that
 * holds the login helper and the listeners. login(Activity, boolean) decides the route. It opens
 * an account chooser when single sign-on has accounts; otherwise it calls loginWithSSO, which
 * tries single sign-on first and falls back to the in-app OAuth screen. The host activity must
 * forward its results to onActivityResult: the chooser's request code is handled here, and every
 * other code goes to the helper. The helper copies the listeners when it is initialised, so they
 * should be set before a login starts.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.LoginLogic;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.SSO;

public class RenRenOAuth {
	/**
	 * 选择账户请求码
	 */
	public static final int CHOOSE_ACCOUNT_REQUEST_CODE = Short.MAX_VALUE - 1;
	/**
	 * The chooser sets this action on its result Intent, or ACTION_USE_SSO below; onActivityResult
	 * compares the result's action against both.
	 */
	public static final String ACTION_USE_ANOTHER_ACCOUNT = "ACTION_CHOOSE_ACCOUNT_USE_ANOTHER";
	public static final String ACTION_USE_SSO = "ACTION_CHOOSE_ACCOUNT_USE_SSO";
	/**
	 * Extra key for the chosen account name; onActivityResult reads it only when the action is
	 * ACTION_USE_SSO.
	 */
	public static final String INTENT_DATA_ACCOUNT_NAME = "account";

	private RMConnectCenter mRMConnectCenter;
	private Context mContext;
	private LoginLogic mLoginLogic;
	private RMConnectCenter.LoginListener mLoginListener;
	private RMConnectCenter.AuthVerifyListener mAuthVerifyListener;
	/**
	 * Activity from the latest login call; the chooser's result starts the next login step from
	 * it.
	 */
	private Activity mLoginActivity;
	
	/** 单例引用实例 */
	private static RenRenOAuth mInstance;

	/**
	 * The instance is created lazily on the first call, so that call's context is the one kept,
	 * and the argument of later calls is ignored.
	 */
	public static RenRenOAuth getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RenRenOAuth(context);
		}
		return mInstance;
	}

	/**
	 * The helper gets the same context here, so verify and logout can run before any activity has
	 * called init on it.
	 */
	private RenRenOAuth(Context context) {
		mContext = context;
		mRMConnectCenter = RMConnectCenter.getInstance(context);
		mLoginLogic = new LoginLogic();
		mLoginLogic.setContext(context);
	}

	/**
	 * Returns the shared helper whatever context is passed.
	 */
	public Object getLoginImpl(Context context) {
		return mLoginLogic;
	}

	/**
	 * Example: syncEnabled is true and SSO reports two accounts, so the chooser opens with code
	 * 32766 and the method returns; its answer arrives in onActivityResult. With the flag false,
	 * SSO disabled, or a null or empty account list, it goes straight to loginWithSSO with SSO
	 * allowed.
	 */
	public void login(Activity activity, boolean syncEnabled) {
		mLoginActivity = activity;
		if (syncEnabled && SSO.isEnabled(activity)) {
			String[] accounts = SSO.getAccounts(activity);
			if (accounts != null && accounts.length > 0) {
				mLoginLogic.init(activity);
				Intent intent = new Intent(activity,
						ChooseAccountActivity.class);
				activity.startActivityForResult(intent,
						CHOOSE_ACCOUNT_REQUEST_CODE);
				return;
			}
		}
		loginWithSSO(activity, true);
	}

	/**
	 * Only whether the name is null matters: non-null tries single sign-on first, null goes
	 * straight to the OAuth screen. The name itself is not passed on.
	 */
	public void login(Activity activity, String accountName) {
		loginWithSSO(activity, accountName != null);
	}

	public void login(Activity activity) {
		login(activity, false);
	}

	/**
	 * Skips single sign-on and always ends at the OAuth screen.
	 */
	public void loginWithOAuth(Activity activity) {
		loginWithSSO(activity, false);
	}

	private void loginWithSSO(Activity activity, boolean enabled) {
		mLoginActivity = activity;
		// Re-binds the helper to this activity and refreshes its listener copies, so the screens
		// started below open from this activity.
		mLoginLogic.init(activity);
		int requestCode = 1;
		String apikey = mRMConnectCenter.getApiKey();
		String scopes = mRMConnectCenter.getRequestAccessScopes();
		if(TextUtils.isEmpty(scopes)){
		}
		String secret = mRMConnectCenter.getSecret();
		// When enabled is false, short-circuit evaluation means loginByOAuth never runs. When
		// enabled is true and loginByOAuth returns false, login(1, apikey, scopes, switchUser)
		// opens the OAuth screen instead.
		if (!enabled || !mLoginLogic.loginByOAuth(requestCode, apikey, secret, scopes)) {
			login(requestCode, apikey, scopes, mRMConnectCenter.getSwitchUser());
		}
	}
	/**
	 * 注册
	 */
	public void registe() {
		Intent intent = new Intent(mContext, OAuthActivity.class);
		// The stored context may not be an activity, and Android requires this flag to start an
		// activity from such a context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("registe", true);
		intent.putExtra("fromoauth", false);
		mContext.startActivity(intent);
	}

	/**
	 * For code 32766, RESULT_OK with ACTION_USE_ANOTHER_ACCOUNT leads to the OAuth screen, and
	 * ACTION_USE_SSO re-enters login with the chosen name. RESULT_CANCELED tells the listener the
	 * login was canceled. Any other result, missing data or missing action does nothing, yet the
	 * result is still reported as handled.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		if (requestCode == CHOOSE_ACCOUNT_REQUEST_CODE) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					String action = data.getAction();
					if (action != null) {
						if (action.equals(ACTION_USE_ANOTHER_ACCOUNT)) {
							// 使用其他账号登录
							login(mLoginActivity, null);
						} else if (action.equals(ACTION_USE_SSO)) {
							// 使用named account登录
							String accountName = data
									.getStringExtra(INTENT_DATA_ACCOUNT_NAME);
							login(mLoginActivity, accountName);
						}
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				if(mLoginListener != null) {
					mLoginListener.onLoginCanceled();}
				break;
			}
			handled = true;
		} else
			handled = mLoginLogic.onActivityResult(requestCode, resultCode, data);

		return handled;
	}

	/**
	 * Delegates to the helper's loginByLocalOAuth, which uses the helper's SSO object, so init or
	 * loginByOAuth must have run before it.
	 */
	public void login(int requestCode, String apikey, String scopes,
			boolean switchUser) {
		if (mLoginLogic != null && mLoginLogic instanceof LoginLogic) {
			mLoginLogic.loginByLocalOAuth(requestCode, apikey, scopes, switchUser);
		}
	}

	/**
	 * 设置授权监听器
	 */
	public void setLoginListener(RMConnectCenter.LoginListener loginListener) {
		mLoginListener = loginListener;
	}

	/**
	 * 进行用户信息监测
	 */
	public boolean verify() {
		// The helper reports the result through the AuthVerifyListener on the main thread.
		return mLoginLogic.verify();
	}

	public  RMConnectCenter.LoginListener getLoginListener() {
		return mLoginListener;
	}
	
	/**
	 * 设置验证授信监听接口
	 */
	public void setAuthVerifyListener(RMConnectCenter.AuthVerifyListener listener) {
		mAuthVerifyListener = listener;
	}
	
	public RMConnectCenter.AuthVerifyListener getAuthVerifyListener(){
		return mAuthVerifyListener;
	}
	
	/**
	 * 判断是否已登录
	 */
	public boolean hasLogin(){
		return false;
	}
	
	/**
	 * 退出当前帐号
	 */
	public void logout(){
		// The helper clears the WebView cookies and then signs out of single sign-on.
		mLoginLogic.logout();
	}
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Forwarded so the SSO object's state survives activity recreation; the helper creates an
		// SSO object if it needs one to restore into.
		mLoginLogic.onRestoreInstanceState(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState) {
		mLoginLogic.onSaveInstanceState(outState);
	}
}
