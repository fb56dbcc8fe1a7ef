/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local Weibo service that the API classes answer from, at once on the calling thread: the
 * player, the three users the player follows, their latest statuses and the tokens given out.
 */
public abstract class WeiboAPI {
	public static final long PLAYER = 2000000001L;
	/** uid, screen name, gender, latest status; the first is the player, who follows the others. */
	private static final String[][] USERS = {
		{String.valueOf(PLAYER), "LocalPlayer", "m", "Playing now"},
		{"2000000002", "AnnaW", "f", "Hello"},
		{"2000000003", "BenW", "m", "Good morning"},
		{"2000000004", "CleoW", "f", "Off to lunch"},
	};
	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static int statusCount = USERS.length;

	interface Answer {
		JSONObject get(long caller) throws IOException, JSONException;
	}

	private final Oauth2AccessToken token;

	WeiboAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Gives out a token for the player. */
	public static synchronized String issueToken() {
		String accessToken = "2.00" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(accessToken, PLAYER);
		return accessToken;
	}

	/**
	 * In the SDK a failed call reaches listener.onError as a WeiboException; here API errors such
	 * as 21332 come to onComplete as error JSON.
	 */
	void request(String api, RequestListener listener, Answer answer) {
		JSONObject json;
		try {
			synchronized (WeiboAPI.class) {
				Long caller = token == null || !token.isSessionValid() ? null : tokens.get(token.getToken());
				json = caller == null ? error(api, 21332, "invalid_access_token") : answer.get(caller);
			}
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.toString()));
			return;
		}
		listener.onComplete(json.toString());
	}

	static JSONObject error(String api, int code, String message) throws JSONException {
		return new JSONObject().put("error", message).put("error_code", code).put("request", "/2/" + api + ".json");
	}

	static int index(long uid) {
		for (int i = 0; i < USERS.length; i++) {
			if (USERS[i][0].equals(String.valueOf(uid))) {
				return i;
			}
		}
		return -1;
	}

	static JSONObject user(int i, boolean trimStatus) throws JSONException {
		String[] u = USERS[i];
		JSONObject status = new JSONObject().put("id", 3000000000L + i);
		if (!trimStatus) {
			status.put("text", u[3]);
		}
		return new JSONObject().put("id", Long.parseLong(u[0])).put("idstr", u[0]).put("screen_name", u[1]).put("name", u[1])
			.put("gender", u[2]).put("profile_image_url", "http://tp1.sinaimg.cn/" + u[0] + "/50/1").put("status", status);
	}

	/** One page of the users that uid follows, from cursor on: ids only, or the users themselves. */
	static JSONObject friends(String api, long uid, int count, int cursor, boolean idsOnly, boolean trimStatus) throws JSONException {
		int i = index(uid);
		if (i < 0) {
			return error(api, 20003, "User does not exists!");
		}
		int total = i == 0 ? USERS.length - 1 : 0;
		JSONArray page = new JSONArray();
		for (int f = Math.max(cursor, 0); f < total && page.length() < count; f++) {
			page.put(idsOnly ? (Object) Long.parseLong(USERS[f + 1][0]) : user(f + 1, trimStatus));
		}
		int next = cursor + page.length();
		return new JSONObject().put(idsOnly ? "ids" : "users", page).put("next_cursor", next < total ? next : 0)
			.put("previous_cursor", Math.max(cursor - count, 0)).put("total_number", total);
	}

	static JSONObject post(long caller, String text) throws JSONException {
		int i = index(caller);
		USERS[i][3] = text;
		return new JSONObject().put("id", 3000000000L + ++statusCount).put("text", text).put("user", user(i, true));
	}
}
