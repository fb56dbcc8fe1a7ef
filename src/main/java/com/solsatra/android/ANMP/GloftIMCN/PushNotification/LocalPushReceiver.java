/*
 * Receives alarm broadcasts for scheduled local pushes, and the boot broadcast. It first
 * initialises LocalPushManager; a boot then reloads the saved alarm info. Any other broadcast,
 * when push is enabled, reads the nested bundle keyed by the package name plus ".alarm_content",
 * shows it as a notification and cancels the alarm named by lID. Any exception is caught and
 * dropped.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

public class LocalPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LocalPushManager.Init(context);
			if ("android.intent.action.BOOT_COMPLETED".equals(intent
					.getAction())) {
				LocalPushManager.LoadAlarmInfo();
			} else {
				boolean pnFlag = Prefs.isEnabled(context);
				if (pnFlag) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						// These default to empty strings, so a missing body key leaves body empty
						// and skips the notification.
						String body = "";
						String subject = "";
						String type = "";
						String lID = "";
						String url = "";
						String pkg = context.getPackageName();
						Bundle extra = bundle.getBundle(pkg + ".alarm_content");
						if (extra != null) {
							Set<String> keys = extra.keySet();
							Iterator<String> iterate = keys.iterator();
							while (iterate.hasNext()) {
								String key = iterate.next();
								if (key.equals("body")) {
									body = (String) extra.get("body");
								} else if (key.equals("subject")) {
									subject = (String) extra.get("subject");
								} else if (key.equals("type")) {
									type = (String) extra.get("type");
								} else if (key.equals("url")) {
									url = (String) extra.get("url");
								} else if (key.equals("lID")) {
									lID = (String) extra.get("lID");
								}
							}

							// Nothing is shown when the body is empty or the type is blocked, and
							// the alarm is then not cancelled either.
							if ("".equals(body) || C2DMAndroidUtils.isTypeBlock(type)) {
								return;
							}
							if (extra.containsKey("customIcon")) {
								C2DMAndroidUtils.useCustomIcon = true;
								C2DMAndroidUtils.CustomIconName = (String) extra
										.get("customIcon");
							} else {
								C2DMAndroidUtils.useCustomIcon = false;
								C2DMAndroidUtils.CustomIconName = null;
							}
							Intent pIntent = C2DMAndroidUtils.getLaunchIntent(
									context, body, type, url, extra);
							// Here the subject extra becomes the notification title.
							C2DMAndroidUtils.generateNotification(context,
									body, subject, pIntent);
							// An alarm is cancelled only for a non-empty lID, and only after the
							// notification has been posted.
							if (lID.length() > 0) {
								LocalPushManager.CancelAlarm(lID);
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}

}
