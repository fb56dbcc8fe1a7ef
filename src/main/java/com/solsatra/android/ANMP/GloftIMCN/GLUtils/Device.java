package com.solsatra.android.ANMP.GloftIMCN.GLUtils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsatra.glf.GL2JNIActivity;

/**
 * Identifies this device: the phone's IMEI/MEID, or ANDROID_ID where there is none or the system
 * does not give it out.
 */
public class Device
{
	public static String getDeviceId()
	{
		// Prefers the context set through SUtils and falls back to the game activity.
		Context context = SUtils.getContext() != null ? SUtils.getContext() : GL2JNIActivity.s_activity;
		String id = null;
		// getDeviceId may throw, e.g. without the phone permission; that is treated the same as
		// having no id.
		try
		{
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (Exception e)
		{
		}
		// A null or an empty id both fall back to ANDROID_ID.
		if (id == null || id.length() == 0)
		{
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/** The device id that the push service's credentials carry. */
	public static String getPushDeviceId()
	{
		return getDeviceId();
	}
}
