package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push notification settings store: the on/off switch, the do-not-disturb window, the
 * credentials and the notification counter that C2DMAndroidUtils keeps.
 */
public class Prefs {
	static final String PREFS_NAME = "PushNotification";
	static final String PREF_ENABLED = "pn_enabled";

	public static void init(Context context) {
		SharedPreferences prefs = get(context);
		// Only a missing key is written, so an "off" the user stored survives every later init
		// call.
		if (!prefs.contains(PREF_ENABLED)) {
			prefs.edit().putBoolean(PREF_ENABLED, true).commit();
		}
	}

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isEnabled(Context context) {
		// Defaults to true, the same value init stores, so a read before init still reports
		// enabled.
		return get(context).getBoolean(PREF_ENABLED, true);
	}

	public static void setEnabled(Context context, boolean enabled) {
		get(context).edit().putBoolean(PREF_ENABLED, enabled).commit();
	}
}
