/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

public class FacebookGraphObjectException extends FacebookException {
	public FacebookGraphObjectException(String message) {
		super(message);
	}
}
