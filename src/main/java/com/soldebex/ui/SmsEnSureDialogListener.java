/*
 * Turns the second confirmation's answer into an action: true calls send, and false reports code 4
 * through the pay object's stored callback.
 */
package com.soldebex.ui;

import com.infinit.multimode_billig.log.LogUtils;

class SmsEnSureDialogListener implements SmsEnSureDialog.SmsEnSureListener {

	private final MultiModePay pay;

	SmsEnSureDialogListener(MultiModePay pay) {
		this.pay = pay;
	}

	public void EnSure(boolean sure) {
		if (sure) {
			pay.send();
			return;
		}
		LogUtils.myLog_i("S32:用户取消支付", "xyf", "smsSdkLog");
		pay.callback.SmsResult(4, "用户取消支付");
	}
}
