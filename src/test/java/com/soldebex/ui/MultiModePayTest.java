/*
 * Drives the demo MainActivity's SMS payment flow as a user would. The pay button opens a
 * confirmation dialog, and the helpers find views in a dialog by their exact text and then touch
 * or click them. Each outcome is read from the latest toast. The SMS sent result is faked by
 * broadcasting the saved sent intent with a chosen result code.
 */
package com.soldebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiModePayTest {

	private MainActivity activity;

	// The demo's pay button, as a user taps it.
	private Dialog pay() {
		// Each call builds a fresh activity and takes the first child of its content view as the
		// pay button.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Idling the main looper runs posted work, so the dialog is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches depth-first for the first TextView whose text equals the given string exactly, and
	 * returns null if none matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void touch(Dialog dialog, String text) {
		long now = SystemClock.uptimeMillis();
		// Sends only an ACTION_UP at (1, 1), with equal down and event times, then idles so that
		// whatever the touch posts has run.
		find(dialog.getWindow().getDecorView(), text).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Both confirmations, then the SMS goes out; the run hands over its sent result.
	private void sendWithResult(int resultCode) {
		Dialog first = pay();
		assertTrue(first instanceof PSmsEnsureOneDialog);
		touch(first, "确认支付");
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second instanceof PSmsEnSureDialog);
		// The second dialog's view is clicked rather than touched.
		find(second.getWindow().getDecorView(), "确认发送").performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("000000000000", sms.getText());
		// Broadcasts the intent saved in the sent PendingIntent as an ordered broadcast, with
		// resultCode as its initial result, in place of the SMS service's report.
		activity.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sentSmsPays() {
		sendWithResult(Activity.RESULT_OK);
		assertEquals("1:发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSmsReportsFailureOnly() {
		sendWithResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("2:发送失败", ShadowToast.getTextOfLatestToast());
		// Two toasts are counted, and idling two more minutes adds none.
		assertEquals(2, ShadowToast.shownToastCount());
		// The timeout timer was stopped, so no late "sent" follows the failure.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void cancelInLandscape() {
		// The "+land" qualifier makes the first dialog a SmsEnsureOneDialog instead of the
		// portrait PSmsEnsureOneDialog.
		RuntimeEnvironment.setQualifiers("+land");
		Dialog first = pay();
		assertTrue(first instanceof SmsEnsureOneDialog);
		touch(first, "取消");
		assertEquals("4:用户取消支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdPartyPay() {
		touch(pay(), "其他支付方式");
		assertEquals("5:第三方支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noSimShowsTheToast() {
		Context app = RuntimeEnvironment.getApplication();
		// With the SIM state set to absent, the tap ends in this toast.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		pay();
		assertEquals("请将SIM卡放入卡槽1后重试", ShadowToast.getTextOfLatestToast());
	}
}
