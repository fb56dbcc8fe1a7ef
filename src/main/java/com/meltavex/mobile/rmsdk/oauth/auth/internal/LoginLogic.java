/*
 * Carries out the login steps for RenRenOAuth. It wraps an SSO object for single sign-on, opens
 * OAuthActivity for in-app OAuth, checks the stored session against the server, and relays
 * outcomes to listeners copied from RenRenOAuth. It implements LoginListener and passes itself to
 * each SSO object it creates. onLoginSuccess and onLoginCanceled forward to the copied listener
 * and then finish the bound activity. setContext binds a context first, and init later replaces it
 * with an activity and builds a fresh SSO object and progress dialog. Activity results and saved
 * state go through to the SSO object when it exists.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.core.utils.ToastUtils;
import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.meltavex.mobile.rmsdk.oauth.auth.RenRenOAuth;

public class LoginLogic implements RMConnectCenter.LoginListener {
	public static final String OAUTU_ACTION = "com.meltavex.mobile.rmsdk.coreimpl.oauth_action";

	private static final boolean DEBUG = false;

	private static final String TAG = "LoginActivity";

	private static final int SWITCH_TO_LOGIN_LAYOUT = 0;
	private static final int START_LOAD_APPINFO = 1;
	private static final int SWITCH_TO_LOADING_ERROR = 2;
	private static final int RELOAD_LOGIN_INFO = -1;

	/**
	 * Either the context from setContext or initWithoutLayout, or the activity from init. The
	 * instanceof Activity checks below decide whether a screen can be started or finished from it.
	 */
	private Context mContext;
	private RMConnectCenter mCenter;

	/**
	 * Created by init, and on demand by logout, loginByOAuth and onRestoreInstanceState;
	 * loginByLocalOAuth expects it to exist already.
	 */
	private SSO mSSO;

	private ProgressDialog mProgressDialog;

	private RMConnectCenter.LoginListener mLoginListener;
	
	private RMConnectCenter.AuthVerifyListener mAuthVerifyListener;

	public void initLayout(Activity activity) {
	}

	/**
	 * Binds only the context and the center; no dialog or SSO object is created.
	 */
	public void initWithoutLayout(Context context) {
		mContext = context;
		mCenter = RMConnectCenter.getInstance(context);
	}

	/**
	 * Each call builds a new SSO object, replacing the previous one. The listener copies taken
	 * here do not follow later setLoginListener calls until the next init or verify.
	 */
	public void init(Activity activity) {
		mContext = activity;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setMessage(mContext
						.getResources()
						.getString(
								ResourcesUtils
										.getStringId(activity, "renren_login_logging")));
		mSSO = new SSO(mContext, this);

		RenRenOAuth authImpl = RenRenOAuth.getInstance(activity
				.getApplicationContext());

		mLoginListener = authImpl.getLoginListener();
		mAuthVerifyListener = authImpl.getAuthVerifyListener();
		mSSO.setLoginListener(mLoginListener);
		mCenter = RMConnectCenter.getInstance(activity);
	}
	
	/**
	 * Refreshes the listener copies, then sends the request synchronously. If both the reply and
	 * the stored user info are non-null, it copies four fields into the user info, saves it and
	 * posts success. The outcome reaches callers only through the listener, and the returned value
	 * is false on each path.
	 */
	public boolean verify(){
		RenRenOAuth authImpl = RenRenOAuth.getInstance(mContext);
		mLoginListener = authImpl.getLoginListener();
		mAuthVerifyListener = authImpl.getAuthVerifyListener();
		
		GetLoginInfoRequest rq = new GetLoginInfoRequest(
				EnvironmentUtil.getInstance(mContext).getUniqId());
		if(rq!=null){
		try {
			GetLoginInfoResponse rp = mCenter.request(rq);
			final UserInfo info = mCenter.getUserInfo();
			if (rp != null && info != null) {
				info.setTicket(rp.getTicket());
				info.setUserId(rp.getUid());
				info.setUserName(rp.getUserName());
				info.setHeadUrl(rp.getHeadUrl());
				mCenter.setUserInfo(info);
				if(mAuthVerifyListener!=null){
					// The callback is posted to the main looper, so the listener runs on the UI
					// thread whatever thread verify runs on.
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							mAuthVerifyListener.onAuthVerifySuccess();
						}
					});
					
				}
			}
		} catch (final RRException e) {
			e.printStackTrace();
			// Network-unavailable and network-error codes only show a toast and never call
			// onAuthVerifyFailed; every other code calls it.
			switch (e.getErrorCode()) {
			case RRException.NETWORK_UNAVAILABLE:
			case RRException.NETWORK_ERROR:
				// The toast runs through runOnUiThread, so it shows only when the bound context is
				// an activity.
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.getInstance(mContext).showTips(
									mContext.getString(ResourcesUtils
											.getStringId(mContext,
													"renren_network_connection_error")));
						}
					});
				}
				break;
			default:
				LOGD("[[getLoginInfoBackground]] try to invoke <<onAuthVerifyFailed>>");
				if(mAuthVerifyListener!=null){
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							mAuthVerifyListener.onAuthVerifyFailed();
						}
					});
					
				}
				break;
			}
		}
	}
		return false;
	}

	@Override
	public void onLoginSuccess() {
		if (mLoginListener != null)
			mLoginListener.onLoginSuccess();
		if (mContext instanceof Activity)
			((Activity) mContext).finish();
	}

	@Override
	public void onLoginCanceled() {
		if (mLoginListener != null)
			mLoginListener.onLoginCanceled();
		if (mContext instanceof Activity)
			((Activity) mContext).finish();
	}

	protected boolean currentIsLoginLayout() {
		return false;
	}

	/**
	 * A page id of zero skips the request. The request runs asynchronously, and its result and
	 * errors go only to LOGD. An exception thrown while building or sending the request is
	 * ignored.
	 */
	protected void becomeFan(long pageId) {
		if (pageId != 0) {
			try {
				BecomeFanRequest becomeFanRequest = new BecomeFanRequest(pageId);
				mCenter.request(becomeFanRequest,
						new ResponseListener<BecomeFanResponse>() {
							@Override
							public void onRRException(RRException e) {
								LOGD("[[Become fan exception]]"
										+ e.toString());
							}
							@Override
							public void onComplete(BecomeFanResponse response) {
								if (response != null) {
									LOGD("[[Become fan success]]"
											+ response.toString());
								}
							}
						});
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The body is empty, so every message passed here is discarded.
	 */
	private static void LOGD(String msg) {
	}
	
	public interface InternalLoginInterface {
		public void onLoginFailed(int respCode, String description);
	}

	/**
	 * Back is consumed and treated as a cancel, which also finishes the bound activity; any other
	 * key returns false so the caller handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			eventConsumed = true;
			onLoginCanceled();
		} 
		return eventConsumed;
	}

	private void removeCookie() {
		// CookieSyncManager has to exist before CookieManager is used on older Android versions;
		// all the app's WebView cookies are then removed.
		CookieSyncManager.createInstance(mContext);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		removeCookie();
		// Creating the SSO object here lets logout work even when init never ran.
		if (mSSO == null) {
			mSSO = new SSO(mContext, this);
		}
		mSSO.logout();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without an SSO object the result is reported as unhandled, so RenRenOAuth's caller
		// handles it.
		return mSSO != null ? mSSO.onActivityResult(requestCode, resultCode, data) : false;
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null bundle means a fresh start, so nothing is restored and no SSO object is created.
		if (savedInstanceState != null) {
			if (mSSO == null) {
				mSSO = new SSO(mContext, this);
			}
			mSSO.onRestoreInstanceState(savedInstanceState);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mSSO != null) {
			mSSO.onSaveInstanceState(outState);
		}
	}

	public void setContext(Context context) {
		mContext = context;
		mCenter = RMConnectCenter.getInstance(context);
	}

	public boolean loginByOAuth(int requestCode, String apikey, String secret,
			String scopes) {
		if (mSSO == null) {
			mSSO = new SSO(mContext, this);
		}

		// False here makes RenRenOAuth fall back to the OAuth screen.
		return mSSO.login(requestCode, apikey, secret, scopes);
	}

	public void loginByLocalOAuth(int requestCode, String apikey, String scopes,
			boolean isSwitchUser) {
		LOGD("[loginByLocalOAuth] Begin");
		// The code is recorded in the SSO object before launching. From loginWithSSO the code is
		// 1, so the result comes back with code 1 and RenRenOAuth passes it to onActivityResult
		// here and then to the SSO object. With a non-activity context nothing is started.
		mSSO.setRequestCode(requestCode);
		if (mContext instanceof Activity) {
			Intent intent = new Intent();
			intent.setClass(mContext, OAuthActivity.class);
			intent.putExtra("apikey", apikey);
			intent.putExtra("scopes", scopes);
			intent.putExtra("switch_user", isSwitchUser);
			intent.putExtra("fromoauth", false);
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}

	public void onStart() {
	}

	public void onDestory() {
	}

}
