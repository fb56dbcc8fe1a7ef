/*
 * Stand-in for the handpay app (com.mrseven.payment): its pay service opens
 * the order's payUrl, which the fee server answers with "0" (paid) or "1" (not paid).
 */
package com.mrseven.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class PayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new PayApiIFC.Stub() {
			public String issuePay(String orderUrl) {
				try {
					InputStream in = new URL(orderUrl).openStream();
					String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
					in.close();
					return answer;
				} catch (Exception e) {
					return "1";
				}
			}
		};
	}
}
