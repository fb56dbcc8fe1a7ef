/*
 * Handles push registration results and incoming push messages, turning each new message into a
 * notification. onMessage drops repeated ids using a static list shared by all instances, then
 * checks the preference and the message type. It records the custom-icon choice in
 * C2DMAndroidUtils static fields, then builds the launch intent and the notification.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftIMCN.R;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Vector;

public class C2DMReceiver extends C2DMBaseReceiver {

	public C2DMReceiver() {
		super(C2DMAndroidUtils.SENDER_ID);
		if (mIds == null)
			mIds = new Vector<String>();
	}

	@Override
	public void onRegistered(Context context, String registration) {
		// A null or empty registration id is ignored, so neither ready nor fail is reported.
		if (registration == null || registration.length() <= 0) {
			return;
		}
		C2DMAndroidUtils.setGoogleTokenReady();
	}

	@Override
	public void onUnregistered(Context context) {
	}

	@Override
	public void onError(Context context, String errorId) {
		C2DMAndroidUtils.setGoogleTokenFail(errorId);
	}

	static Vector<String> mIds;

	@Override
	public void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}

		// A message with no "id" is never taken for a duplicate.
		String id = (String) extras.get("id");
		if (id == null || !mIds.contains(id)) {
			// Clearing before adding keeps at most six ids: with six stored, a seventh new id
			// empties the list and becomes its only entry, so an older id can be shown again.
			if (mIds.size() > 5) {
				mIds.clear();
			}
			mIds.add(id);
		} else {
			// ignore duplicate messages
			return;
		}

		// Show the received message as a notification if push notifications are enabled
		boolean pnFlag = Prefs.isEnabled(context);
		if (pnFlag && extras != null) {
			String message = (String) extras.get("body");
			String from = (String) extras.get("subject");
			String userName = (String) extras.get("reply_to");
			String secondTitle = (String) extras.get("title");

			String type = (String) extras.get("type");
			String url = (String) extras.get("url");

			String actTitle = context.getString(R.string.app_name);

			// The title is the subject, else the title extra, else the app name.
			if (from == null || from.length() == 0) {
				if (secondTitle != null && secondTitle.length() > 0) {
					actTitle = secondTitle;
				} else {
					actTitle = context.getString(R.string.app_name);
				}
			} else {
				actTitle = from;
			}
			if (type == null || message == null) {
				return;
			}
			if (C2DMAndroidUtils.isTypeBlock(type)) {
				return;
			}
			extras.putString("friend_id", userName);
			// These static fields must be set before the notification is built, since
			// PushBuilderV10 reads useCustomIcon then.
			if (extras.containsKey("customIcon")) {
				C2DMAndroidUtils.useCustomIcon = true;
				C2DMAndroidUtils.CustomIconName = (String) extras
						.get("customIcon");
			} else {
				C2DMAndroidUtils.useCustomIcon = false;
				C2DMAndroidUtils.CustomIconName = null;
			}
			Intent pIntent = C2DMAndroidUtils.getLaunchIntent(context, message,
					type, url, extras);
			C2DMAndroidUtils.generateNotification(context, message, actTitle,
					pIntent);
		}

	}

}
