/*
 * Stand-in for Google's C2DM client library (com.google.android.c2dm), which no registry serves.
 * register() makes a registration id on the device itself and hands it, as Google's
 * REGISTRATION intent, to the app's service that handles that action (C2DMBaseReceiver);
 * getRegistrationId() answers the id that the service has stored.
 */
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class C2DMessaging {
	public static final String REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	static final String PREFS_NAME = "com.google.android.c2dm";
	static final String PREF_REGISTRATION_ID = "dm_registration";

	public static void register(Context context, String senderId) {
		// Unlike the library, which sends a REGISTER intent to Google's service, nothing leaves
		// the device here.
		String id = senderId.replaceAll("[^A-Za-z0-9]", "_") + "-" + UUID.randomUUID();
		Intent intent = new Intent(REGISTRATION_INTENT);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		context.startService(intent);
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String id) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREF_REGISTRATION_ID, id)
				.commit();
	}
}
