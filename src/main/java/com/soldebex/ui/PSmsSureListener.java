/*
 * Handles the result code of PSmsEnsureOneDialog. Code 1 opens PSmsEnSureDialog with the pay
 * object's order fields, code 2 reports cancellation (4) to the game's callback, and code 5
 * reports third-party payment (5). Other codes are ignored.
 */
package com.soldebex.ui;

import com.infinit.multimode_billig.log.LogUtils;

class PSmsSureListener implements PSmsEnsureOneDialog.PSmsOneSureListener{

	private final MultiModePay pay;

	PSmsSureListener(MultiModePay pay) {
		this.pay = pay;
	}
	
	public void OneSure(int sure_type) {
		// 第一次点击内容展示界面的确定按钮
		if (sure_type == 1) {

			// 展示第二次确认界面
			LogUtils.myLog_i("S21:展示第二次支付确认界面", "xyf",
					"smsSdkLog");

			// The new listener shares this pay object, so the second dialog reports through the
			// same callback.
			new PSmsEnSureDialog(pay.activity, pay.company, pay.servicePhone, pay.gameName,
					pay.productName, pay.price, new PSmsEnSureDialogListener(pay)).show();
			return;
		}

		// 第一次点击支付取消的按钮
		if (sure_type == 2) {
			// A failing callback is printed and swallowed; the method returns normally either way.
			try {
				LogUtils.myLog_i("S22:用户取消支付", "xyf",
						"smsSdkLog");

				pay.callback.SmsResult(4,
						"用户取消支付");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return;
		}

		// 第一次点击用第三方支付的按钮
		if (sure_type == 5) {
			try {
				LogUtils.myLog_i("S22:第三方支付", "xyf",
						"smsSdkLog");

				pay.callback.SmsResult(
						5,
						"第三方支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	
	}
}
