/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android;

public class Weibo {
	/** Whether the device is on Wi-Fi; the game sets it. */
	public static boolean isWifi = false;
	private static Weibo instance;

	private final String appKey;

	private Weibo(String appKey) {
		this.appKey = appKey;
	}

	/** The redirect URL belongs to the web login, which the stand-in does not have. */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null || !String.valueOf(appKey).equals(String.valueOf(instance.appKey))) {
			instance = new Weibo(appKey);
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}
}
