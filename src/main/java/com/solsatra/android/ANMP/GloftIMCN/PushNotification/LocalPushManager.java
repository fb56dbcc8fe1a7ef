/*
 * Schedules, restores and cancels local pushes through AlarmManager; Init must run first, because
 * every other method uses the stored context. SetAlarm takes the next number n from a counter in
 * the LocalPushAlarms preferences and saves the alarm as JSON under PN_LID_<n>. It then arms the
 * alarm with n as the PendingIntent request code, so the saved id and the alarm share one number
 * that cancelling rebuilds.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Local pushes: each one is an alarm that hands a "<package>.alarm_content" bundle to
 * LocalPushReceiver. The alarms are saved (id -> time and content) so that LoadAlarmInfo can arm
 * them again after a reboot.
 */
public class LocalPushManager {
	static final String PREFS_NAME = "LocalPushAlarms";
	static final String LOCAL_ID_PREFIX = "PN_LID_";
	static final String PREF_NEXT_ID = "next_id";
	static final String ALARM_ACTION = "com.solsatra.android.ANMP.GloftIMCN.PN_LOCAL_PUSH";

	static Context mContext;

	public static void Init() {
		Init(C2DMAndroidUtils.mContextReference.get());
	}

	public static void Init(Context context) {
		mContext = context.getApplicationContext();
	}

	static SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized String SetAlarm(Bundle data, int delaySeconds) {
		SharedPreferences prefs = prefs();
		int n = prefs.getInt(PREF_NEXT_ID, 0);
		String lID = LOCAL_ID_PREFIX + n;
		// For example, delaySeconds 90 gives now plus 90 000 ms; the 1000L makes the
		// multiplication long.
		long when = System.currentTimeMillis() + delaySeconds * 1000L;
		try {
			JSONObject content = new JSONObject();
			for (String key : data.keySet()) {
				// Every value is stored in its string form, so types are lost; arm later puts each
				// one back as a string extra.
				content.put(key, String.valueOf(data.get(key)));
			}
			content.put(C2DMAndroidUtils.KEY_LOCAL_ID, lID);
			JSONObject alarm = new JSONObject();
			alarm.put("when", when);
			alarm.put("content", content);
			// The counter is advanced and the alarm saved before arming; on any exception the
			// caller gets SEND_PUSH_CODE_ERROR instead of the id.
			prefs.edit().putInt(PREF_NEXT_ID, n + 1).putString(lID, alarm.toString()).commit();
			arm(n, when, content);
		} catch (Exception e) {
			return C2DMAndroidUtils.SEND_PUSH_CODE_ERROR;
		}
		return lID;
	}

	public static void LoadAlarmInfo() {
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
			if (entry.getKey().startsWith(LOCAL_ID_PREFIX)) {
				try {
					JSONObject alarm = new JSONObject((String) entry.getValue());
					// Entries that fail to parse are skipped without notice.
					arm(number(entry.getKey()), alarm.getLong("when"), alarm.getJSONObject("content"));
				} catch (Exception e) {
				}
			}
		}
	}

	public static synchronized void CancelAlarm(String lID) {
		try {
			// Extras are not part of PendingIntent matching, so a null bundle with the same
			// request code and action still finds the armed alarm.
			alarmManager().cancel(pendingIntent(number(lID), null));
		} catch (Exception e) {
		}
		prefs().edit().remove(lID).commit();
	}

	public static void CancelAll() {
		for (String key : prefs().getAll().keySet()) {
			if (key.startsWith(LOCAL_ID_PREFIX)) {
				CancelAlarm(key);
			}
		}
	}

	static void arm(int n, long when, JSONObject content) throws Exception {
		Bundle extra = new Bundle();
		Iterator<String> keys = content.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			extra.putString(key, content.getString(key));
		}
		alarmManager().set(AlarmManager.RTC_WAKEUP, when, pendingIntent(n, extra));
	}

	/**
	 * For example, PN_LID_7 gives 7; a key with no number after the prefix throws
	 * NumberFormatException.
	 */
	static int number(String lID) {
		return Integer.parseInt(lID.substring(LOCAL_ID_PREFIX.length()));
	}

	static PendingIntent pendingIntent(int n, Bundle extra) {
		Intent intent = new Intent(mContext, LocalPushReceiver.class);
		intent.setAction(ALARM_ACTION);
		if (extra != null) {
			intent.putExtra(mContext.getPackageName() + ".alarm_content", extra);
		}
		return PendingIntent.getBroadcast(mContext, n, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static AlarmManager alarmManager() {
		return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}
}
