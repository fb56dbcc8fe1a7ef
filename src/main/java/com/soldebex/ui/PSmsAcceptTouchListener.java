/*
 * Drives the accept button of PSmsEnsureOneDialog by swapping its background image from assets. A
 * press shows the pressed image, and any other non-release action restores the normal one. A
 * release restores the normal image, disables the button and reports code 1 to the dialog's
 * listener before dismissing the dialog.
 */
package com.soldebex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class PSmsAcceptTouchListener implements android.view.View.OnTouchListener {

	private final PSmsEnsureOneDialog dialog;
	private final Button button;

	PSmsAcceptTouchListener(PSmsEnsureOneDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 接受
		case MotionEvent.ACTION_UP:
			// If the asset fails to open or decode, the error is only printed and the button keeps
			// its current background.
			try {
				button.setBackgroundDrawable(BitmapDrawable
						.createFromStream(dialog.context.getAssets().open(
								"btn_ac.png"),
								"btn_ac.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			button.setClickable(false);
			// The listener is told before the dialog is dismissed, so the next step starts while
			// this dialog is still showing.
			dialog.listener.OneSure(1);
			dialog.dismiss();
			break;
		// 按下
		case MotionEvent.ACTION_DOWN:
			try {
				button.setBackgroundDrawable(BitmapDrawable
						.createFromStream(dialog.context.getAssets().open(
								"btn_ac_click.png"),
								"btn_ac_click.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			try {
				button.setBackgroundDrawable(BitmapDrawable
						.createFromStream(dialog.context.getAssets().open(
								"btn_ac.png"),
								"btn_ac.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Returning true consumes every event, so the button's own touch handling and any click
		// listener never run; the image swaps stand in for its pressed state.
		return true;
	}
}
