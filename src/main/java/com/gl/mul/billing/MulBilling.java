package com.gl.mul.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Multi-carrier billing front. The billing type is the code of the SIM's carrier (15 China
 * Mobile, 255 China Unicom, 4095 China Telecom) within the mask of types that the game allows,
 * and 0 without a SIM of those carriers or before init. init also hands the game's ids and the
 * device's to UrlTool, which signs the billing server's URLs with them.
 */
public class MulBilling {

	private static Activity mActivity;
	private static int mTypes = 0;

	public static void init(Activity act, String ggi, String gliveId, int types) {
		mActivity = act;
		mTypes = types;
		String imei = null;
		try {
			// Without READ_PHONE_STATE the device id is missing, and "" is passed instead.
			imei = ((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		UrlTool.setUrl(imei == null ? "" : imei, gliveId, ggi, Build.MODEL);
	}

	public static int getBillingType() {
		if (mActivity == null) {
			return 0;
		}
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator is the SIM's MCC and MNC, e.g. "46000". A missing SIM matches no branch
		// and gives 0.
		String operator = tm == null ? null : tm.getSimOperator();
		int type = 0;
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			type = 15;
		} else if ("46001".equals(operator) || "46006".equals(operator)) {
			type = 255;
		} else if ("46003".equals(operator) || "46005".equals(operator)) {
			type = 4095;
		}
		// The mask drops types the game does not allow, e.g. types 0 gives 0 for every SIM, while
		// types 4095 passes every code through unchanged.
		return type & mTypes;
	}
}
