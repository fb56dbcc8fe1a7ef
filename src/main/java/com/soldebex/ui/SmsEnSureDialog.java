/*
 * Shows the order summary built from the given strings, plus two buttons; either button first
 * dismisses the dialog, then calls the listener with true for send or false for cancel. The short
 * constructor lays the buttons side by side, while PSmsEnSureDialog passes vertical instead.
 */
package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Second pay confirmation (landscape): the charge in one sentence, then send or cancel.
 */
class SmsEnSureDialog extends Dialog {

	interface SmsEnSureListener {
		public void EnSure(boolean sure);
	}

	SmsEnSureDialog(Context context, String company, String servicePhone, String gameName,
			String productName, String price, SmsEnSureDialogListener listener) {
		this(context, company, servicePhone, gameName, productName, price, listener, LinearLayout.HORIZONTAL);
	}

	/**
	 * orientation applies only to the button row; the text and the row are always stacked
	 * vertically.
	 */
	SmsEnSureDialog(Context context, String company, String servicePhone, String gameName,
			String productName, String price, final SmsEnSureListener listener, int orientation) {
		super(context);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(context);
		// The strings are joined as given, so a null argument shows as the text null.
		info.setText("您将购买" + gameName + "的" + productName + "，资费" + price + "元，由" + company
				+ "提供，通过短信支付。客服电话：" + servicePhone);
		layout.addView(info);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(orientation);
		Button sure = SmsEnsureOneDialog.button(context, "确认发送");
		Button cancel = SmsEnsureOneDialog.button(context, "取消");
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing first closes this dialog before the listener starts sending or
				// reports the cancel.
				dismiss();
				listener.EnSure(true);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				listener.EnSure(false);
			}
		});
		buttons.addView(sure);
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);
	}
}
