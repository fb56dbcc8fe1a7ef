/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Opening a session or asking for more permissions starts LoginActivity for request 64206; the
 * result handed to onActivityResult opens the session (or adds the permissions). The token is
 * cached in SharedPreferences, so a new session starts as CREATED_TOKEN_LOADED.
 */
public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static final String CACHE = "com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class AuthorizationRequest {
		final Activity activity;
		StatusCallback callback;
		List<String> permissions = Collections.emptyList();

		AuthorizationRequest(Activity activity) {
			this.activity = activity;
		}
	}

	public static final class OpenRequest extends AuthorizationRequest {
		public OpenRequest(Activity activity) {
			super(activity);
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			// The behavior is ignored and login always goes to LoginActivity. The SDK uses it to
			// choose between the installed app and a web page.
			return this;
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static final class NewPermissionsRequest extends AuthorizationRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity);
			this.permissions = permissions;
		}
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	private static Session activeSession;

	private final SharedPreferences cache;
	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private AuthorizationRequest pendingRequest;

	Session(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			throw new FacebookException(e.toString());
		}
		if (applicationId == null) {
			throw new IllegalArgumentException("Argument 'applicationId' cannot be null");
		}
		cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
		// Only the token and permissions are cached, with no expiry date, so any cached token
		// loads. The SDK also keeps an expiry and does not load a token that has passed it.
		accessToken = cache.getString("token", null);
		if (accessToken != null) {
			permissions.addAll(Arrays.asList(cache.getString("permissions", "").split(",")));
			state = SessionState.CREATED_TOKEN_LOADED;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// allowLoginUI is ignored, so with no cached token this always starts LoginActivity. The
		// SDK does not show login when allowLoginUI is false.
		Session session = new Builder(activity).build();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public final void openForRead(OpenRequest openRequest) {
		if (openRequest != null) {
			addCallback(openRequest.callback);
		}
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			setState(SessionState.OPENED, null);
		} else if (state == SessionState.CREATED && openRequest != null) {
			setState(SessionState.OPENING, null);
			authorize(openRequest);
		} else {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that has a pending request or is " + state);
		}
	}

	public final void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
		// Read and publish requests take the same path here and accept any permission. The SDK
		// refuses a publish permission in a read request.
		requestNewPermissions(newPermissionsRequest);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		requestNewPermissions(newPermissionsRequest);
	}

	private void requestNewPermissions(NewPermissionsRequest request) {
		if (!isOpened() || pendingRequest != null) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that has a pending request or is " + state);
		}
		addCallback(request.callback);
		authorize(request);
	}

	/** Starts the login activity with the permissions held and asked for. */
	private void authorize(AuthorizationRequest request) {
		pendingRequest = request;
		ArrayList<String> asked = new ArrayList<String>(permissions);
		for (String permission : request.permissions) {
			if (!permission.isEmpty() && !asked.contains(permission)) {
				asked.add(permission);
			}
		}
		Intent intent = new Intent(request.activity, LoginActivity.class)
			.putExtra(LoginActivity.EXTRA_APPLICATION_ID, applicationId)
			.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, asked);
		request.activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || pendingRequest == null) {
			return false;
		}
		pendingRequest = null;
		String token = data == null ? null : data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
		if (resultCode == Activity.RESULT_OK && token != null) {
			accessToken = token;
			permissions.clear();
			permissions.addAll(data.getStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS));
			cache.edit().putString("token", token).putString("permissions", String.join(",", permissions)).apply();
			setState(state == SessionState.OPENING ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
		} else {
			Exception e = new FacebookOperationCanceledException(data == null ? "User canceled log in." : data.getStringExtra(LoginActivity.EXTRA_ERROR));
			setState(state == SessionState.OPENING ? SessionState.CLOSED_LOGIN_FAILED : state, e);
		}
		return true;
	}

	public final void closeAndClearTokenInformation() {
		cache.edit().clear().apply();
		accessToken = null;
		permissions.clear();
		pendingRequest = null;
		setState(SessionState.CLOSED, null);
	}

	/** The callbacks hear of the change later, on the main thread, as with the SDK. */
	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			new Handler(Looper.getMainLooper()).post(() -> callback.call(this, newState, exception));
		}
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final String getApplicationId() {
		return applicationId;
	}

	public final String getAccessToken() {
		return isOpened() ? accessToken : null;
	}

	public final List<String> getPermissions() {
		return Collections.unmodifiableList(isOpened() ? permissions : Collections.<String>emptyList());
	}
}
