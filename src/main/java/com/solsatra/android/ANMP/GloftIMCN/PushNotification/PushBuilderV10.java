/*
 * Builds a Notification for SDK 10 and below using the Notification constructor. When PushTheme
 * gives a nonzero layout, the message goes into a RemoteViews content view styled by the theme.
 * Otherwise setLatestEventInfo fills the standard layout. Both paths then apply auto-cancel and
 * the do-not-disturb check.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftIMCN.R;

public class PushBuilderV10 extends PushBuilder {

	public PushBuilderV10(Context c) {
		super(c);
	}

	@Override
	public Notification build() {
		Notification notification;
		if (PushTheme.getLayout() != 0) { // custom layout set in the theme
			// Only the status-bar icon depends on useCustomIcon; the content view always shows the
			// theme icon.
			if (C2DMAndroidUtils.useCustomIcon) {
				notification = new Notification(PushTheme.getIcon(), title,
						when);
			} else {
				notification = new Notification(R.drawable.pn_status_icon,
						title, when);
			}

			RemoteViews contentView = new RemoteViews(
					"com.solsatra.android.ANMP.GloftIMCN",
					PushTheme.getLayout());
			contentView.setImageViewResource(R.id.pn_icon,
					PushTheme.getIcon());

			contentView.setTextColor(R.id.pn_message,
					PushTheme.getTextColor());
			// Calls TextView.setTextSize(float) on the remote view with the theme size.
			contentView.setFloat(R.id.pn_message, "setTextSize",
					PushTheme.getTextSize());

			contentView.setTextViewText(R.id.pn_message, message);

			notification.contentView = contentView;
			notification.contentIntent = intent;

		} else {

			notification = new Notification(PushTheme.getIcon(), title, when);
			notification.setLatestEventInfo(context, title, message, intent);
		}

		if (autocancel)
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // auto cancel

		// Sound, vibration and lights are added only outside do-not-disturb time; otherwise the
		// notification is silent.
		if (!DontDisturbPolicy.isDontDisturbeTime(context)) {
			notification.defaults |= Notification.DEFAULT_ALL;
		}
		return notification;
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

}
