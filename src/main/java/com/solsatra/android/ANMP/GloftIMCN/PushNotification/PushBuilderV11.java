/*
 * Builds a Notification with Notification.Builder for SDK 11 and above, filling title, text, info,
 * time, intent and auto-cancel from the inherited fields. The small icon is always pn_status_icon
 * and the ticker repeats the title. The large icon is the theme icon decoded to a bitmap.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsatra.android.ANMP.GloftIMCN.R;

public class PushBuilderV11 extends PushBuilder {

	public PushBuilderV11(Context c) {
		super(c);
	}

	@Override
	public Notification build(String msg, String title, int icon, long when,
			PendingIntent intent) {
		setMessage(msg);
		setTitle(title);
		setIcon(icon);
		setTime(when);
		setContentIntent(intent);
		return build();
	}

	@Override
	public Notification build() {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(title).setContentText(message)
				.setContentInfo(info)
				.setSmallIcon(R.drawable.pn_status_icon)
				.setWhen(when).setContentIntent(intent).setTicker(title)
				.setAutoCancel(autocancel);
		// Default sound, vibration and lights are set only outside do-not-disturb time.
		if (!DontDisturbPolicy.isDontDisturbeTime(context)) {
			builder = builder.setDefaults(Notification.DEFAULT_ALL);
		}
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				PushTheme.getIcon());
		return builder.setLargeIcon(bm).getNotification();
	}

}
