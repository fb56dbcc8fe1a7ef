/*
 * Runs an OAuth-style sign-in inside a WebView and returns the resulting token. onCreate either
 * shows a RegisterLayout, when the intent's "registe" flag is set, or builds the WebView in
 * initView and calls SendRequest, which loads the authorization URL from
 * generateAuthorizationURLString. On a proxied mobile network, SendRequest first makes one GET to
 * the swipe URL on a worker thread. AuthWebViewClient checks each page start: the redirect prefix
 * gives access_token and scope, which go to RMConnectCenter and setResult before finish; the
 * cancel prefix finishes; the registration prefix swaps in RegisterLayout and marks the intent so
 * that Back rebuilds the WebView. Load errors store the failing URL so page script can ask for a
 * retry.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

@SuppressLint("JavascriptInterface")
public class OAuthActivity extends Activity {

	private static final boolean DEBUG = false;
	private static final String TAG = OAuthActivity.class.getSimpleName();

	private static final String SWIPE_URL = "http://login.meltavex.com/mlogin/auth/swipe";
	/**
	 * Static lock shared by all setProxyHostField calls, so toggling the field's accessibility and
	 * writing it happen as one step.
	 */
	private static final Object synchronizer = "a";

	private WebView mWebView;
	private ProgressDialog mLoadDialog;
	private RegisterLayout registerLayout;

	private String clientId;
	private String scopes;
	/**
	 * True when the intent asked for the registration screen; onCreate then creates no WebView,
	 * dialog or request.
	 */
	private boolean mIsRegisteProcess;
	private boolean switchUser;
	/**
	 * Set by onReceivedError; retry consumes it and then clears it.
	 */
	private String mRetryUrl;
	private AuthWebViewClient webViewClient;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		mIsRegisteProcess = intent.getBooleanExtra("registe", false);
		if (!mIsRegisteProcess) {
			clientId = intent.getStringExtra("apikey");
			scopes = intent.getStringExtra("scopes");
			switchUser = intent.getBooleanExtra("switch_user", false);
			LOGD(TAG, "[clientId=]" + clientId + " " + "[scopes=]" + scopes);
			initView();
			SendRequest();
		} else {
			if (registerLayout == null) {
				registerLayout = new RegisterLayout(this, true);
			}
			setContentView(registerLayout);

		}

	}

	@SuppressLint({ "SetJavaScriptEnabled"})
	private void initView() {
		mWebView = new WebView(this);

		setContentView(mWebView);

		mWebView.getSettings().setJavaScriptEnabled(true);

		webViewClient = new AuthWebViewClient();
		mWebView.setWebViewClient(webViewClient);

		// Page script calls androidoauth.retry(). WebView runs interface methods off the UI
		// thread, so the reload is posted with runOnUiThread.
		mWebView.addJavascriptInterface(new Object() {
			public void retry() {
				runOnUiThread(new Runnable() {
					public void run() {
						webViewClient.retry();
					}
				});
			}
		}, "androidoauth");
		// androidutil.close() finishes the activity directly, with no hop to the UI thread.
		mWebView.addJavascriptInterface(new Object() {
			public void close() {
				webViewClient.close();
			}
		}, "androidutil");

		// On a proxied non-Wi-Fi network this points the WebView's request queue at the system
		// proxy; otherwise it clears the proxy.
		enableWebViewProxy(this);

		// AuthWebViewClient shows this dialog on every page start and dismisses it on every page
		// finish.
		mLoadDialog = new ProgressDialog(this);
		mLoadDialog.setMessage(getResources().getString(
				ResourcesUtils.getStringId(this, "renren_load_hud_string")));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ok = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back while the registration screen was opened from the WebView resets both flags,
			// rebuilds a new WebView and restarts the request, rather than leaving. Any other Back
			// falls through to the default handling.
			if (getIntent().getBooleanExtra("fromoauth", false)) {
				getIntent().putExtra("fromoauth", false);
				getIntent().putExtra("registe", false);
				Intent intent = getIntent();
				clientId = intent.getStringExtra("apikey");
				scopes = intent.getStringExtra("scopes");
				switchUser = intent.getBooleanExtra("switch_user", false);
				LOGD(TAG, "[clientId=]" + clientId + " " + "[scopes=]"
						+ scopes);
				initView();
				SendRequest();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			ok = super.onKeyDown(keyCode, event);
		}

		return ok;
	}

	/**
	 * The swipe GET must run off the UI thread. A failure there is only printed, so the
	 * authorization load still follows.
	 */
	private void SendRequest() {
		if (isWap()) {
			new Thread() {
				@Override
				public void run() {
					LOGD("======wap proxy, start swipe=====");

					try {
						RMConnectCenter.getInstance(OAuthActivity.this)
								.getResource(String.class, SWIPE_URL, "GET", null);
					} catch (RRException e) {
						e.printStackTrace();
					}
					LOGD("======swipe ok=====");
					// 发起链接
					final String url = "https://login.meltavex.com/mlogin/auth/auth?"
							+ generateAuthorizationURLString();

					LOGD("[REQUEST URL]", url);
					// loadUrl has to run on the UI thread, so the worker posts it back.
					runOnUiThread(new Runnable() {
						public void run() {
							mWebView.loadUrl(url);
						}
					});

				}

			}.start();

		} else {
			String url = "https://login.meltavex.com/mlogin/auth/auth?"
					+ generateAuthorizationURLString();

			LOGD("[REQUEST URL]", url);
			mWebView.loadUrl(url);
		}

	}

	/**
	 * Returns true only when there is an active non-Wi-Fi network and a system proxy host with a
	 * nonzero port. A missing connectivity service or no active network returns false.
	 */
	private boolean isWap() {
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == conn) {
			return false;
		}

		NetworkInfo ai = conn.getActiveNetworkInfo();
		if (null != ai && ConnectivityManager.TYPE_WIFI != ai.getType()) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (null != host && 0 != port) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dismissing the dialog here keeps it from staying attached to a destroyed window.
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (mLoadDialog != null) {
			mLoadDialog.dismiss();
			mLoadDialog = null;
		}

	}

	private class AuthWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			LOGD("onPageStarted", url);

			// The dialog also shows for the redirects intercepted below; onPageFinished dismisses
			// it.
			if (mLoadDialog != null) {
				mLoadDialog.show();
			}

			// This is the redirect_uri from generateAuthorizationURLString. For example, a query
			// of access_token=abc&scope=x gives the extras access_token "abc" and scopes "x". They
			// are reported to RMConnectCenter with request code 1 and set as the result before
			// finish.
			if (url.startsWith("http://oaks.tk/")) {

				Uri uri = Uri.parse(url);
				String accessToken = uri
						.getQueryParameter("access_token");

				String scopes = uri.getQueryParameter("scope");
				mWebView.stopLoading();
				Intent intent = new Intent();
				intent.putExtra("access_token", accessToken);
				intent.putExtra("scopes", scopes);
				RMConnectCenter.getInstance(OAuthActivity.this).onActivityResult(
						1, Activity.RESULT_OK,
						intent);
				setResult(Activity.RESULT_OK, intent);

				finish();

			} else if (url.startsWith("http-renren://cancel.tk/")) {
				mWebView.stopLoading();
				finish();
			} else if (url.startsWith("http://mreg.meltavex.com/reg/wljump.do")) {
				// The flags tell onKeyDown to go back to the WebView on Back. An existing
				// RegisterLayout is reused.
				getIntent().putExtra("registe", true);
				getIntent().putExtra("fromoauth", true);
				if (registerLayout == null) {
					registerLayout = new RegisterLayout(OAuthActivity.this,
							true);
				}
				mWebView.stopLoading();
				setContentView(registerLayout);

			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mLoadDialog != null) {
				mLoadDialog.dismiss();
				mWebView.invalidate();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Kept so that a retry from the error page can reload it.
			mRetryUrl = failingUrl;

			loadErrorPage(
					view,
					getResources().getString(
							ResourcesUtils.getStringId(OAuthActivity.this,
									"renren_cant_detect_network_error")),
					getResources().getString(
							ResourcesUtils.getStringId(OAuthActivity.this,
									"renren_network_checked_retry")),
					getResources().getString(
							ResourcesUtils.getStringId(OAuthActivity.this,
									"renren_network_error_close")));
			LOGD("[[onReceiveError]] errorCode: " + errorCode);
			LOGD("[[onReceiveError]] description: " + description);
			LOGD("[[onReceiveError]] failingUrl: " + failingUrl);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Stops the failing load, clears the view and shows errorMessage1 as UTF-8 HTML, or an
		 * empty page when it is null.
		 */
		private void loadErrorPage(WebView view, String errorMessage1,
				String errorMessage2, String errorMessage3) {

			view.stopLoading();
			view.clearView();

			view.getSettings().setDefaultTextEncodingName("UTF-8");
			view.loadData("", "text/html", "UTF-8");
			view.loadData(errorMessage1 == null ? "" : errorMessage1,
					"text/html", "UTF-8");
		}

		/**
		 * An interrupted authing URL is replaced by a freshly built authorization URL; any other
		 * URL reloads unchanged. Because mRetryUrl is cleared afterwards, a second call with no
		 * new error returns false.
		 */
		boolean retry() {
			LOGD("[[Retry]] url = " + mRetryUrl);
			if (mRetryUrl != null) {

				if (mRetryUrl
						.startsWith("https://login.meltavex.com/mlogin/auth/authing?")) {
					mRetryUrl = "https://login.meltavex.com/mlogin/auth/auth?"
							+ generateAuthorizationURLString();

				}

				mWebView.loadUrl(mRetryUrl);
				mRetryUrl = null;
				return true;
			}
			return false;
		}

		void close() {
			finish();
		}
	}

	/**
	 * Values are appended as given. For example, clientId "k", scopes "read" and switchUser true
	 * give client_id=k, then the redirect_uri, scope=read, switchUser=1 and finally the
	 * cancel_url, joined by '&'. The redirect and cancel values are the prefixes that
	 * onPageStarted watches for.
	 */
	private String generateAuthorizationURLString() {

		final StringBuilder builder = new StringBuilder();
		builder.append("client_id=").append(clientId).append("&")
				.append("redirect_uri=").append("http://oaks.tk/")
				.append("&").append("scope=").append(scopes);

		if (switchUser) {
			builder.append("&").append("switchUser=1");
		}
		builder.append("&cancel_url=").append("http-renren://cancel.tk/");

		return builder.toString();
	}

	/**
	 * Uses the same network test as isWap. When it passes, the proxy host is written into the
	 * WebView's request queue; otherwise null is written, which clears any earlier proxy.
	 */
	public static void enableWebViewProxy(final Context context) {
		if (context == null) {
			return;
		}

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo ai = conn.getActiveNetworkInfo();
			if (null != ai && ConnectivityManager.TYPE_WIFI != ai.getType()) {
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				if (null != host && 0 != port) {
					HttpHost proxyServer = new HttpHost(host, port);
					setProxyHostField(proxyServer, context);
					return;
				}
			}
		}

		setProxyHostField(null, context);
	}

	/**
	 * Uses reflection to go from the static android.webkit.Network instance to its mRequestQueue,
	 * then sets that queue's mProxyHost. If the static instance does not exist yet,
	 * getInstance(Context) is invoked to create it. Returns false when a class, field or instance
	 * is absent; an exception on the final write is printed and true is returned.
	 */
	private static boolean setProxyHostField(HttpHost proxyServer,
			Context context) {
		Class<?> networkClass = null;
		Object networkObject = null;

		try {
			networkClass = Class.forName("android.webkit.Network");
			Field sNetworkField = networkClass.getDeclaredField("sNetwork");
			networkObject = getFieldValueSafely(sNetworkField, null);

			// if is null, create new and assign
			if (null == networkObject) {
				Method getInstanceMethod = networkClass.getDeclaredMethod(
						"getInstance", Context.class);
				getInstanceMethod.invoke(null, context);

				networkObject = getFieldValueSafely(sNetworkField, null);
			}

			if (null == networkObject) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Object requestQueueObject = null;
		try {

			Field mRequestQueueField = networkClass
					.getDeclaredField("mRequestQueue");
			requestQueueObject = getFieldValueSafely(mRequestQueueField,
					networkObject);

			if (null == requestQueueObject) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Field mProxyHostField = null;
		try {
			Class<?> rqClass = Class
					.forName("android.net.http.RequestQueue");
			mProxyHostField = rqClass.getDeclaredField("mProxyHost");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		synchronized (synchronizer) {
			// The accessible flag is restored in finally, so the shared Field is left as it was
			// found.
			final boolean wasAccessible = mProxyHostField.isAccessible();
			try {
				mProxyHostField.setAccessible(true);
				mProxyHostField.set(requestQueueObject, proxyServer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mProxyHostField.setAccessible(wasAccessible);
			}

			return true;
		}
	}

	/**
	 * Reads a possibly private field by making it accessible for the read. Pass null as
	 * classInstance for a static field.
	 */
	private static Object getFieldValueSafely(Field field, Object classInstance)
			throws IllegalArgumentException, IllegalAccessException {
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);

		Object result = field.get(classInstance);
		field.setAccessible(oldAccessibleValue);

		return result;
	}

	/**
	 * Both LOGD overloads have empty bodies, so logging calls do nothing.
	 */
	private static final void LOGD(String msg) {
	}

	private void LOGD(String tag, String msg) {
	}

}
