/*
 * Starts a sample SMS purchase on click. It turns on sending and the third-party payment option on
 * the shared MultiModePay instance, then calls sms with fixed sample order data and a callback
 * bound to the activity.
 */
package com.soldebex.ui;

import android.view.View;

class PayClickListener implements View.OnClickListener {
	
	private final MainActivity activity;

	PayClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MultiModePay.getInstance()
				.setEnableSend(true);
		MultiModePay.getInstance()
				.setSupportOtherPay(true);
		
		// The price goes in as the string "0.1"; the other strings are sample company, service
		// phone, game and product values plus a fixed code.
		MultiModePay.getInstance().sms(activity,
				"示例公司", "4000000", "示例游戏", "购买120金币", "0.1","000000000000",
				new ActivityPayCallback(activity));
	}
	
}
