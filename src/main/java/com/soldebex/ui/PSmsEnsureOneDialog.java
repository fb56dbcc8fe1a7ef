/*
 * Builds the portrait first confirmation from SmsEnsureOneDialog's shared button and layout
 * helpers, passing a vertical button order. Each button's touch listener is given this dialog,
 * whose context and listener fields are kept for it.
 */
package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * First pay confirmation (portrait): the buttons stand one above the other.
 */
class PSmsEnsureOneDialog extends Dialog {

	interface PSmsOneSureListener {
		public void OneSure(int sure_type);
	}

	final Context context;
	final PSmsOneSureListener listener;

	PSmsEnsureOneDialog(Context context, MultiModePay pay, PSmsOneSureListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// Not cancelable, so back or an outside tap cannot close it; the user must pick a button.
		setCancelable(false);
		Button accept = SmsEnsureOneDialog.button(context, "确认支付");
		Button cancel = SmsEnsureOneDialog.button(context, "取消");
		Button other = SmsEnsureOneDialog.button(context, "其他支付方式");
		accept.setOnTouchListener(new PSmsAcceptTouchListener(this, accept));
		cancel.setOnTouchListener(new PSmsCancelTouchListener(this, cancel));
		other.setOnTouchListener(new PSmsThirdPartyTouchListener(this, other));
		setContentView(SmsEnsureOneDialog.layout(context, pay, LinearLayout.VERTICAL, accept, cancel, other));
	}
}
