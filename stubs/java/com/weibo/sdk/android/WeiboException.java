/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
