package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.content.Context;
import android.graphics.Color;

import com.solsatra.android.ANMP.GloftIMCN.R;

/**
 * The look of a notification: the stock layout (0), and the large icon, which is the drawable
 * named by C2DMAndroidUtils.CustomIconName when the push asks for one, else pn_custom_icon.
 */
public class PushTheme {
	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static int getLayout() {
		return 0;
	}

	public static int getIcon() {
		// mContext stays null until init; the lookup is skipped then and the bundled icon is used.
		if (C2DMAndroidUtils.useCustomIcon && C2DMAndroidUtils.CustomIconName != null && mContext != null) {
			int id = mContext.getResources().getIdentifier(C2DMAndroidUtils.CustomIconName, "drawable",
					mContext.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so an unknown name also
			// falls back.
			if (id != 0) {
				return id;
			}
		}
		return R.drawable.pn_custom_icon;
	}

	public static int getTextColor() {
		return Color.BLACK;
	}

	public static float getTextSize() {
		return 14f;
	}
}
