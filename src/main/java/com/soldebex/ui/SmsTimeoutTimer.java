/*
 * Acts as the timeout for the SMS result. If the countdown ends before SmsResultReceiver cancels
 * it, onFinish unregisters pay's receiver, reports code 1 to the game callback and releases pay.
 * Each tick only logs the remaining milliseconds.
 */
package com.soldebex.ui;

import android.os.CountDownTimer;

import com.infinit.multimode_billig.log.LogUtils;

class SmsTimeoutTimer extends CountDownTimer {

	private final MultiModePay pay;

	public SmsTimeoutTimer(MultiModePay pay, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.pay = pay;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		LogUtils.myLog_i("" + millisUntilFinished, "xyf", "smsSdkLog");
	}

	@Override
	public void onFinish() {

		// 解除广播的注册
		try {
			// If unregistering throws, for example because the receiver is no longer registered,
			// the error is printed and onFinish still goes on to report.
			pay.activity.unregisterReceiver(pay.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.myLog_i("S62:超时未收到回调，返回成功消息", "xyf", "smsSdkLog");
		LogUtils.myLog_i("S62:超时发送道具", "xyf", "smsSdkLog");
		// A timeout is reported with the same code 1 as a confirmed successful send.
		pay.callback.SmsResult(1, "超时未收到回调");

		// 释放所有可使用的资源
		pay.releasePay();
	}

}
