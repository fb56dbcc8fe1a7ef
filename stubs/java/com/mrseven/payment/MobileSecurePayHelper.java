/*
 * Stand-in for the handpay app bridge (com.mrseven.payment): tells whether
 * the handpay app, a service answering the action PayApiIFC.ACTION, is installed. It is absent
 * unless a test installs it (see PayService).
 */
package com.mrseven.payment;

import android.content.Context;
import android.content.Intent;

public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		return !mContext.getPackageManager()
				.queryIntentServices(new Intent(PayApiIFC.ACTION), 0).isEmpty();
	}
}
