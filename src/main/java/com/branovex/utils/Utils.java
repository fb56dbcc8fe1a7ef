package com.branovex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	/**
	 * @return the SIM's IMSI, or null when there is none or READ_PHONE_STATE is not granted
	 */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception becomes null, including a missing telephony service.
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}
}
