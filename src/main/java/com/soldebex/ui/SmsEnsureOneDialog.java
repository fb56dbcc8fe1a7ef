/*
 * Builds the landscape first confirmation, and also supplies the button and layout helpers that
 * the portrait version reuses. The layout shows the order details read from the MultiModePay
 * fields, then a row with the accept and cancel buttons. The third-party pay button is added only
 * when supportOtherPay is set. Each button's touch listener receives this dialog, which keeps the
 * context and the choice listener.
 */
package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First pay confirmation (landscape): the item, its price and seller, and the accept, cancel and
 * third-party pay buttons.
 */
class SmsEnsureOneDialog extends Dialog {

	interface SmsOneSureListener {
		public void OneSure(int sure_type);
	}

	final Context context;
	final SmsOneSureListener listener;

	SmsEnsureOneDialog(Context context, MultiModePay pay, SmsOneSureListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// Not cancelable, so only a button closes it.
		setCancelable(false);
		Button accept = button(context, "确认支付");
		Button cancel = button(context, "取消");
		Button other = button(context, "其他支付方式");
		accept.setOnTouchListener(new SmsAcceptTouchListener(this, accept));
		cancel.setOnTouchListener(new SmsCancelTouchListener(this, cancel));
		other.setOnTouchListener(new SmsThirdPartyTouchListener(this, other));
		setContentView(layout(context, pay, LinearLayout.HORIZONTAL, accept, cancel, other));
	}

	static Button button(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	/**
	 * orientation sets only the button row; other is still built and given a listener even when it
	 * is left out.
	 */
	static LinearLayout layout(Context context, MultiModePay pay, int orientation,
			Button accept, Button cancel, Button other) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(context);
		info.setText("游戏：" + pay.gameName + "\n道具：" + pay.productName + "\n资费：" + pay.price
				+ "元\n提供商：" + pay.company + "\n客服电话：" + pay.servicePhone);
		layout.addView(info);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(orientation);
		buttons.addView(accept);
		buttons.addView(cancel);
		if (pay.supportOtherPay) {
			buttons.addView(other);
		}
		layout.addView(buttons);
		return layout;
	}
}
