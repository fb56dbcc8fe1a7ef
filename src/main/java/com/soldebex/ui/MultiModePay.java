/*
 * Runs one SMS payment through a shared singleton. sms stores the order details and the callback.
 * If the SIM is not ready, it shows a toast and stops; otherwise it shows the first confirmation
 * in portrait or landscape form. Later steps reach send, which reports code 2 at once when sending
 * is disabled. Otherwise send registers SmsResultReceiver, starts a 60-second SmsTimeoutTimer and
 * sends the pay code by SMS. The fields are package-visible because the dialogs and listeners read
 * them directly, and a new sms call overwrites any order already stored.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.infinit.multimode_billig.log.LogUtils;

/**
 * China Unicom SMS pay: two confirm screens, then the pay code goes out by SMS and the SMS's
 * sent result decides the outcome (1 sent, 2 failed, 4 cancelled, 5 third-party pay).
 */
public class MultiModePay {

	static final String SMS_ACTION = "com.infinit.multimodebilling.sms";
	// The carrier's SMS pay number is not in this build.
	static final String SMS_NUMBER = "<UNICOM_SMS_NUMBER>";
	/**
	 * 60 000 ms; with the 1000 ms interval passed in send, the timer ticks once per second until
	 * this runs out.
	 */
	private static final long SMS_TIMEOUT = 60 * 1000;

	public interface PayCallback {
		public void SmsResult(int code, String msg);
	}

	private static MultiModePay instance;

	Context activity;
	String company, servicePhone, gameName, productName, price, code;
	PayCallback callback;
	CountDownTimer timer;
	BroadcastReceiver receiver;
	boolean enableSend, supportOtherPay;

	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot each create one.
	 */
	public static synchronized MultiModePay getInstance() {
		if (instance == null) {
			instance = new MultiModePay();
		}
		return instance;
	}

	public void setEnableSend(boolean enableSend) {
		this.enableSend = enableSend;
	}

	public void setSupportOtherPay(boolean supportOtherPay) {
		this.supportOtherPay = supportOtherPay;
	}

	public void sms(Context activity, String company, String servicePhone, String gameName,
			String productName, String price, String code, PayCallback callback) {
		this.activity = activity;
		this.company = company;
		this.servicePhone = servicePhone;
		this.gameName = gameName;
		this.productName = productName;
		this.price = price;
		this.code = code;
		this.callback = callback;

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a ready SIM no SMS can go out, so no dialog is shown; the cast assumes the
		// context passed in is an Activity.
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			((Activity) activity).runOnUiThread(new SimMissingToastRunnable(this));
			return;
		}

		LogUtils.myLog_i("S11:展示第一次支付确认界面", "xyf", "smsSdkLog");
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			new PSmsEnsureOneDialog(activity, this, new PSmsSureListener(this)).show();
		} else {
			new SmsEnsureOneDialog(activity, this, new MultiModeSmsSureListener(this)).show();
		}
	}

	// Sends the pay code; SmsResultReceiver gets the sent result, SmsTimeoutTimer its absence.
	void send() {
		if (!enableSend) {
			callback.SmsResult(2, "发送失败");
			releasePay();
			return;
		}
		LogUtils.myLog_i("S31:发送支付短信", "xyf", "smsSdkLog");
		// The receiver and timer are set up before the SMS is sent, so a fast sent result or no
		// result at all is still handled.
		receiver = new SmsResultReceiver(this);
		activity.registerReceiver(receiver, new IntentFilter(SMS_ACTION));
		Intent sent = new Intent(SMS_ACTION).putExtra("SMS_TOKEN", 1234);
		// The sent result comes back as an SMS_ACTION broadcast, which the receiver registered
		// above listens for.
		PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0, sent, 0);
		timer = new SmsTimeoutTimer(this, SMS_TIMEOUT, 1000).start();
		SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, code, sentIntent, null);
	}

	void releasePay() {
		timer = null;
		receiver = null;
		callback = null;
		activity = null;
	}
}
