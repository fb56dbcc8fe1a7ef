/*
 * Handles the third-party-payment button of SmsEnsureOneDialog. A release disables the button,
 * reports code 5 to the dialog's listener and dismisses the dialog. It then falls through to
 * restore the normal image, as every non-press action does.
 */
package com.soldebex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SmsThirdPartyTouchListener implements android.view.View.OnTouchListener {

	private final SmsEnsureOneDialog dialog;
	private final Button button;

	SmsThirdPartyTouchListener(SmsEnsureOneDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按下使用第三方支付
		case MotionEvent.ACTION_DOWN:
			// A press leaves the background unchanged; the pressed image appears only on release.
			break;
		// 抬起使用第三方支付
		case MotionEvent.ACTION_UP:
			button.setClickable(false);
			try {
				button.setBackgroundDrawable(BitmapDrawable
						.createFromStream(dialog.context.getAssets().open(
								"btn_an_click.png"),
								"btn_an_click.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.listener
					.OneSure(5);
			// There is no break here, so the default branch runs next and puts btn_an.png back
			// right after the pressed image.
			dialog.dismiss();
			// 继续执行，恢复按钮背景
		default:
			try {
				button.setBackgroundDrawable(BitmapDrawable
						.createFromStream(dialog.context.getAssets().open(
								"btn_an.png"),
								"btn_an.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Returning false lets the button's default touch handling run after this listener.
		return false;
	}
}
