/*
 * Reports cancellation (code 2) to SmsEnsureOneDialog's listener when the cancel button is
 * released, then dismisses the dialog; other actions pass through untouched.
 */
package com.soldebex.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SmsCancelTouchListener implements android.view.View.OnTouchListener {

	private final SmsEnsureOneDialog dialog;
	private final Button button;

	SmsCancelTouchListener(SmsEnsureOneDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 取消支付
		case MotionEvent.ACTION_UP:
			button.setClickable(false);
			dialog.listener.OneSure(2);
			dialog.dismiss();
			break;
		default:
			break;
		}

		// Returning false hands each event on to the button's default touch handling.
		return false;
	}
}
