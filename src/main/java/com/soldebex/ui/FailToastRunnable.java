/*
 * Shows the payment-failure toast on pay's activity, reached through the receiver's getPay();
 * SmsResultReceiver posts it with runOnUiThread when a send fails.
 */
package com.soldebex.ui;

import android.widget.Toast;

class FailToastRunnable implements Runnable {

	private final SmsResultReceiver receiver;

	FailToastRunnable(SmsResultReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		Toast.makeText(receiver.getPay().activity, "支付失败，请确保您的联通卡插入卡槽1中", 1000).show();
	}
}
