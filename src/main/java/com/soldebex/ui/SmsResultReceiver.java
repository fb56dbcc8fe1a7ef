/*
 * Handles the broadcast carrying the outcome of the payment SMS send. Intents without the expected
 * token or action are ignored. Otherwise it stops pay's timeout timer, unregisters pay's receiver
 * and maps the broadcast result code to a game callback: RESULT_OK gives 1, and anything else
 * shows the failure toast and gives 2. Each handled path, including the exception path, ends with
 * pay.releasePay().
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.infinit.multimode_billig.log.LogUtils;

class SmsResultReceiver extends BroadcastReceiver {

	private final MultiModePay pay;

	SmsResultReceiver(MultiModePay pay) {
		this.pay = pay;
	}

	MultiModePay getPay() {
		return pay;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing extra reads as -1, so an intent without the token is dropped like any value
		// other than 1234.
		int token = intent.getIntExtra("SMS_TOKEN", -1);
		if (token != 1234) {
			return;
		}
		
		String aciton = intent.getAction();
		// Only this action is handled; an intent with a valid token and another action is ignored.
		if (aciton.equals("com.infinit.multimodebilling.sms")) {
			try {

				// 停止计时器
				if (pay.timer != null) {
					// CountDownTimer.cancel stops onFinish from running, so SmsTimeoutTimer does
					// not also report a result for this send.
					pay.timer.cancel();
				}

				LogUtils.myLog_i("S61:接收到系统系统发送短信结果回调", "xyf", "smsSdkLog");

				// 解除广播的注册（在 releasePay 清空 receiver 之前）
				pay.activity.unregisterReceiver(pay.receiver);

				// 处理短信发送结果
				if (this.getResultCode() == Activity.RESULT_OK) {

					// 调用游戏的回调
					LogUtils.myLog_i("S71:给游戏发送支付成功回调结果", "xyf", "smsSdkLog");

					LogUtils.myLog_i("S71:成功发送道具", "xyf", "smsSdkLog");

					pay.callback.SmsResult(1, "发送成功");

					// 释放所有可使用的资源
					pay.releasePay();

				} else {

					// 提示支付失败
					Activity a = (Activity) pay.activity;
					// pay.activity is cast to Activity to reach runOnUiThread; FailToastRunnable
					// reads the activity back through getPay().
					a.runOnUiThread(new FailToastRunnable(this));

					LogUtils.myLog_i("S72:给游戏发送支付失败回调结果:getResultCode = "
							+ this.getResultCode(), "xyf", "smsSdkLog");
					LogUtils.myLog_i("S72:失败不送道具", "xyf", "smsSdkLog");

					pay.callback.SmsResult(2, "发送失败");

					// 释放所有可使用的资源
					pay.releasePay();
				}

			} catch (Exception e) {

				// Any exception from the steps above lands here, including one from the callback
				// itself; the game is then told code 1 with the exception message, and pay is
				// released.
				LogUtils.myLog_i("S73异常:" + e.getMessage(), "xyf", "smsSdkLog");
				// 回调
				pay.callback.SmsResult(1, e.getMessage());

				// 释放所有可使用的资源
				pay.releasePay();

			}
			
		}

	}
}
