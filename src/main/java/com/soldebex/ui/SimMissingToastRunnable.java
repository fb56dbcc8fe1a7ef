/*
 * Builds the toast asking the user to put the SIM card in slot 1 and retry, on pay's activity; as
 * a Runnable it can be posted to the UI thread.
 */
package com.soldebex.ui;

import android.widget.Toast;

class SimMissingToastRunnable implements Runnable {

	private final MultiModePay pay;

	SimMissingToastRunnable(MultiModePay pay) {
		this.pay = pay;
	}

	public void run() {
		Toast.makeText(pay.activity, "请将SIM卡放入卡槽1后重试", 2000)
				.show();
	}
}
