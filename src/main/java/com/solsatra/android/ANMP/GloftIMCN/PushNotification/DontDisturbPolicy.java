/*
 * Stores the do-not-disturb switch and its start and end hours in the Prefs preferences;
 * isDontDisturbeTime combines them with the current local hour.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The do-not-disturb window: hours of the day [start, end), which wraps past midnight when start
 * is after end. Inside it notifications are posted silently.
 */
public class DontDisturbPolicy {
	static final String PREF_DND_ENABLED = "pn_dnd_enabled";
	static final String PREF_DND_START = "pn_dnd_start";
	static final String PREF_DND_END = "pn_dnd_end";

	public static void setDontDisturbTime(Context context, int start, int end) {
		Prefs.get(context).edit().putInt(PREF_DND_START, start).putInt(PREF_DND_END, end).commit();
	}

	public static void setDontDisturbEnable(Context context, boolean enabled) {
		Prefs.get(context).edit().putBoolean(PREF_DND_ENABLED, enabled).commit();
	}

	public static boolean isDontDisturbEnable(Context context) {
		return Prefs.get(context).getBoolean(PREF_DND_ENABLED, false);
	}

	/**
	 * Returns false whenever the switch is off. For example, start 22 and end 7 take the wrapping
	 * branch, so hours 23 and 3 are inside and 7 is not. When start equals end, as with both
	 * defaults 0, no hour is inside.
	 */
	public static boolean isDontDisturbeTime(Context context) {
		if (!isDontDisturbEnable(context)) {
			return false;
		}
		SharedPreferences prefs = Prefs.get(context);
		int start = prefs.getInt(PREF_DND_START, 0);
		int end = prefs.getInt(PREF_DND_END, 0);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (start <= end) {
			return hour >= start && hour < end;
		}
		return hour >= start || hour < end;
	}
}
