package com.soldebex.ui;

import android.widget.Toast;

/**
 * The demo's pay callback: shows the result code and message.
 */
class ActivityPayCallback implements MultiModePay.PayCallback {

	private final MainActivity activity;

	ActivityPayCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows code and message joined by a colon, e.g. "4:用户取消支付" for a cancel.
	 */
	public void SmsResult(int code, String msg) {
		Toast.makeText(activity, code + ":" + msg, Toast.LENGTH_SHORT).show();
	}
}
