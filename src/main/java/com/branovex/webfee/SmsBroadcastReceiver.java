/*
 * Turns the result code of a broadcast into a message on EgameFee.mHandler, which updates
 * EgameFee.SEND_SMS. RESULT_OK posts SMS_SENT_OK, and any other code posts SMS_SENT_ERR.
 */
package com.branovex.webfee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("SmsBroadcastReceiver:" + intent.getAction());
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// 短信发送成功
			EgameFee.mHandler.sendEmptyMessage(EgameFee.SMS_SENT_OK);
			break;
		default:
			EgameFee.mHandler.sendEmptyMessage(EgameFee.SMS_SENT_ERR);
			break;
		}
	}

}
