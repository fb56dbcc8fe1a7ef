/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	/** A body that is no JSON object (true, a number) is wrapped as the SDK does. */
	Response(Object body, FacebookRequestError error) {
		this.error = error;
		if (body == null) {
			graphObject = null;
		} else {
			JSONObject json;
			try {
				json = body instanceof JSONObject ? (JSONObject) body : new JSONObject().put("FACEBOOK_NON_JSON_RESULT", body);
			} catch (JSONException e) {
				throw new FacebookException(e.toString());
			}
			graphObject = () -> json;
		}
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + (graphObject == null ? null : graphObject.getInnerJSONObject()) + ", error: " + error + "}";
	}
}
