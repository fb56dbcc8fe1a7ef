/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

public class FacebookRequestError {
	private final int code;
	private final String type, message;

	FacebookRequestError(int code, String type, String message) {
		this.code = code;
		this.type = type;
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}

	@Override
	public String toString() {
		// The HTTP status is always 400 here; the SDK shows the status received.
		return "{HttpStatus: 400, errorCode: " + code + ", errorType: " + type + ", errorMessage: " + message + "}";
	}
}
