/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The graph that Request and WebDialog answer from: the player, three friends and what was posted. */
public final class LocalGraph {
	static final String ME = "100001";
	/** id, name, gender, uses the app (1) or not (0); the first is the player, the others are friends. */
	private static final String[][] USERS = {
		{ME, "Local Player", "male", "1"},
		{"100002", "Anna Friend", "female", "1"},
		{"100003", "Ben Friend", "male", "0"},
		{"100004", "Cleo Friend", "female", "0"},
	};
	/**
	 * Only this one friend query shape is answered. Any other FQL text, even with different
	 * spacing, fails with code 601, whereas the service parses FQL in general.
	 */
	private static final Pattern FQL = Pattern.compile("SELECT (.+) FROM user WHERE uid IN \\(SELECT uid2 FROM friend WHERE uid1 = me\\(\\)\\)"
		+ "(?: AND is_app_user = ([01]))?(?: LIMIT (\\d+) OFFSET (\\d+))?");
	/**
	 * The tokens, scores, achievements and posts live only in these static maps for as long as the
	 * process runs, so they start over on each launch. A token that Session loads from its cache
	 * after a restart is therefore missing from tokens, and every call made with it fails with
	 * code 2500.
	 */
	private static final Map<String, List<String>> tokens = new HashMap<String, List<String>>();
	private static final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	private static final Map<String, List<String>> achievements = new HashMap<String, List<String>>();
	private static final List<Bundle> posts = new ArrayList<Bundle>();

	static {
		scores.put("100002", 1200);
	}

	private static final class Failure extends Exception {
		final FacebookRequestError error;

		Failure(int code, String message) {
			error = new FacebookRequestError(code, "OAuthException", "(#" + code + ") " + message);
		}
	}

	static synchronized String issueToken(List<String> permissions) {
		String token = "local-" + UUID.randomUUID();
		tokens.put(token, new ArrayList<String>(permissions));
		return token;
	}

	public static synchronized String post(Bundle params) {
		posts.add(params);
		return ME + "_" + posts.size();
	}

	static synchronized Response answer(Session session, String graphPath, Bundle params, HttpMethod method) {
		try {
			return new Response(route(session, graphPath.replaceFirst("^/", ""), params, method), null);
		} catch (Failure f) {
			return new Response(null, f.error);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(1, "JSONException", e.toString()));
		}
	}

	private static Object route(Session session, String path, Bundle params, HttpMethod method) throws Failure, JSONException {
		String token = params.getString("access_token");
		if (token == null && session != null) {
			token = session.getAccessToken();
		}
		List<String> granted = token == null ? null : tokens.get(token);
		if (granted == null) {
			throw new Failure(2500, "An active access token must be used to query information about the current user.");
		}
		String appId = session == null ? null : session.getApplicationId();
		String[] parts = path.split("/", -1);
		if (method != HttpMethod.GET && !granted.contains("publish_actions")) {
			throw new Failure(200, "Requires extended permission: publish_actions");
		}
		if (parts.length == 1 && method == HttpMethod.GET) {
			if (path.equals("fql")) {
				return fql(params.getString("q"));
			}
			if (path.isEmpty()) {
				JSONObject result = new JSONObject();
				for (String id : String.valueOf(params.getString("ids")).split(",")) {
					result.put(id, user(user(id), params.getString("fields")));
				}
				return result;
			}
			if (path.equals(appId)) {
				int players = 0;
				for (String[] u : USERS) {
					players += Integer.parseInt(u[3]);
				}
				return new JSONObject().put("id", appId).put("name", "App " + appId).put("monthly_active_users", players);
			}
			return user(user(path), params.getString("fields"));
		}
		if (parts.length == 2) {
			String edge = parts[1];
			if (edge.equals("scores") && parts[0].equals(appId) && method == HttpMethod.GET) {
				return scores(null, appId);
			}
			String[] u = user(parts[0]);
			boolean mine = u[0].equals(ME);
			if (edge.equals("friends") && mine && method == HttpMethod.GET) {
				JSONArray data = new JSONArray();
				for (int i = 1; i < USERS.length; i++) {
					data.put(user(USERS[i], "id,name"));
				}
				return new JSONObject().put("data", data);
			}
			if (edge.equals("scores") && method == HttpMethod.GET) {
				return scores(u[0], appId);
			}
			List<String> won = achievements.get(u[0]);
			if (edge.equals("achievements") && method == HttpMethod.GET) {
				JSONArray data = new JSONArray();
				for (int i = 0; won != null && i < won.size(); i++) {
					data.put(new JSONObject().put("from", user(u, "id,name")).put("achievement", new JSONObject().put("url", won.get(i))));
				}
				return new JSONObject().put("data", data);
			}
			if (mine && edge.equals("scores") && method == HttpMethod.POST) {
				scores.put(ME, Integer.valueOf(String.valueOf(params.get("score"))));
				return true;
			}
			if (mine && edge.equals("scores") && method == HttpMethod.DELETE) {
				scores.remove(ME);
				return true;
			}
			String url = params.getString("achievement");
			if (mine && edge.equals("achievements") && method == HttpMethod.POST) {
				if (won == null) {
					achievements.put(ME, won = new ArrayList<String>());
				}
				if (url == null || won.contains(url)) {
					throw new Failure(3501, "User is already associated to the achievement object " + url);
				}
				won.add(url);
				return new JSONObject().put("id", ME + "_a" + won.size());
			}
			if (mine && edge.equals("achievements") && method == HttpMethod.DELETE) {
				return won != null && won.remove(url);
			}
			if (mine && edge.equals("photos") && method == HttpMethod.POST) {
				if (!(params.get("picture") instanceof Bitmap)) {
					throw new Failure(324, "Requires upload file");
				}
				String id = post(params);
				return new JSONObject().put("id", id.substring(ME.length() + 1)).put("post_id", id);
			}
			// Any POST to an edge containing a colon, such as an action, is stored just like a
			// feed post. Nothing checks the action or its object.
			if (mine && (edge.equals("feed") || edge.contains(":")) && method == HttpMethod.POST) {
				return new JSONObject().put("id", post(params));
			}
		}
		throw new Failure(2500, "Unknown path components: /" + path);
	}

	private static String[] user(String id) throws Failure {
		for (String[] u : USERS) {
			if (u[0].equals(id) || (id.equals("me") && u[0].equals(ME))) {
				return u;
			}
		}
		throw new Failure(803, "Some of the aliases you requested do not exist: " + id);
	}

	private static JSONObject user(String[] u, String fields) throws Failure, JSONException {
		JSONObject json = new JSONObject();
		for (String field : (fields == null ? "id,name,gender" : fields).split(",")) {
			if (field.equals("id") || field.equals("name") || field.equals("gender")) {
				json.put(field, u[Arrays.asList("id", "name", "gender").indexOf(field)]);
			} else if (field.equals("picture")) {
				json.put(field, new JSONObject().put("data", new JSONObject().put("url", picture(u)).put("is_silhouette", false)));
			} else {
				throw new Failure(100, "Tried accessing nonexisting field (" + field + ")");
			}
		}
		return json;
	}

	private static String picture(String[] u) {
		return "https://graph.facebook.com/" + u[0] + "/picture";
	}

	private static JSONObject scores(String userId, String appId) throws Failure, JSONException {
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
		entries.sort((a, b) -> b.getValue() - a.getValue());
		JSONArray data = new JSONArray();
		for (Map.Entry<String, Integer> e : entries) {
			if (userId == null || userId.equals(e.getKey())) {
				data.put(new JSONObject().put("user", user(user(e.getKey()), "id,name")).put("score", e.getValue())
					.put("application", new JSONObject().put("id", appId)));
			}
		}
		return new JSONObject().put("data", data);
	}

	/** Answers the friend queries that the game sends: fields, an optional is_app_user filter, LIMIT and OFFSET. */
	private static JSONObject fql(String query) throws Failure, JSONException {
		Matcher m = FQL.matcher(String.valueOf(query));
		if (!m.matches()) {
			throw new Failure(601, "Parser error: unexpected query " + query);
		}
		List<String> fields = Arrays.asList(m.group(1).split(","));
		int offset = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
		int limit = m.group(3) == null ? USERS.length : Integer.parseInt(m.group(3));
		JSONArray data = new JSONArray();
		for (int i = 1, found = 0; i < USERS.length; i++) {
			String[] u = USERS[i];
			if ((m.group(2) != null && !m.group(2).equals(u[3])) || found++ < offset || data.length() >= limit) {
				continue;
			}
			JSONObject row = new JSONObject();
			for (String field : fields) {
				if (field.equals("uid")) {
					row.put(field, Long.parseLong(u[0]));
				} else if (field.equals("name")) {
					row.put(field, u[1]);
				} else if (field.equals("sex")) {
					row.put(field, u[2]);
				} else if (field.equals("pic")) {
					row.put(field, picture(u));
				} else if (field.equals("profile_update_time")) {
					row.put(field, 1356998400L + i * 86400L);
				} else {
					throw new Failure(602, field + " is not a member of the user table.");
				}
			}
			data.put(row);
		}
		return new JSONObject().put("data", data);
	}
}
