/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Graph calls are answered at once, on the calling thread, by the local graph (LocalGraph). */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response ->
			callback.onCompleted(response.getGraphObject() == null ? null : response.getGraphObject()::getInnerJSONObject, response));
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static void executeMyFriendsRequestAsync(Session session, final GraphUserListCallback callback) {
		new Request(session, "me/friends", null, HttpMethod.GET, response -> {
			List<GraphUser> users = null;
			if (response.getGraphObject() != null) {
				users = new ArrayList<GraphUser>();
				JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					final JSONObject user = data.optJSONObject(i);
					users.add(() -> user);
				}
			}
			callback.onCompleted(users, response);
		}).executeAsync();
	}

	/**
	 * The SDK runs the call as a background task and returns that task. Here LocalGraph answers at
	 * once on the calling thread, so the callback has already run by the time executeAsync
	 * returns, and nothing is returned.
	 */
	public void executeAsync() {
		Response response = LocalGraph.answer(session, graphPath, parameters, httpMethod);
		if (Settings.debug) {
			Log.d("Request", httpMethod + " " + graphPath + " " + parameters + " -> " + response);
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
	}
}
