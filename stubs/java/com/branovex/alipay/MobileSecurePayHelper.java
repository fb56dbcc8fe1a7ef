package com.branovex.alipay;

import android.content.Context;

/**
 * Stand-in for the alipay secure-pay bridge (see MobileSecurePayer, which stands in for the
 * alipay app). Tells whether the alipay app is installed; it is absent unless a test installs
 * the package MobileSecurePayer.APP_PACKAGE.
 */
public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(MobileSecurePayer.APP_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
