package com.gl.mul.billing;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Multi-carrier billing front. The billing type is the code of the SIM's carrier (15 China
 * Mobile, 255 China Unicom, 4095 China Telecom) within the mask of types that the game allows,
 * and 0 without a SIM of those carriers or before init.
 */
public class MulBilling {

	private static Activity mActivity;
	private static String mGgi = "";
	private static String mGliveId = "";
	private static int mTypes = 0;

	public static void init(Activity act, String ggi, String gliveId, int types) {
		mActivity = act;
		mGgi = ggi;
		mGliveId = gliveId;
		mTypes = types;
	}

	public static int getBillingType() {
		if (mActivity == null) {
			return 0;
		}
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		int type = 0;
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			type = 15;
		} else if ("46001".equals(operator) || "46006".equals(operator)) {
			type = 255;
		} else if ("46003".equals(operator) || "46005".equals(operator)) {
			type = 4095;
		}
		return type & mTypes;
	}
}
