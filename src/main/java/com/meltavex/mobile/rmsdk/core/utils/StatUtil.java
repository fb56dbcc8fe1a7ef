/*
 * Sends a client-count statistics request asynchronously. The request carries three timestamps
 * that start at class-load time and are replaced by the server's update time on each successful
 * reply. A static flag allows only one request in flight, so a call made while one is pending does
 * nothing. The success callback and the error callback both clear the flag.
 */
package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

public class StatUtil {

	private static long feedServerTime = System.currentTimeMillis();
	private static long pageServerTime = System.currentTimeMillis();
	private static long lastInqueryTime = System.currentTimeMillis();
	private static boolean requesting = false;

	public static void loginStat(Context context) {
		RMConnectCenter center = RMConnectCenter
				.getInstance(context);

		GetClientCountRequest countRequest = new GetClientCountRequest(
				feedServerTime, pageServerTime, lastInqueryTime);

		if (!requesting) {
			requesting = true;
			
			center.request(countRequest,
					new ResponseListener<GetClientCountResponse>() {
						@Override
						public void onComplete(GetClientCountResponse response) {
							requesting = false;
							// A null response clears the flag but keeps the previous timestamps.
							if(response != null)
							{
								// All three times take the same server value, so after the first
								// successful reply they stay equal.
								feedServerTime = response.getUpdateTime();
								pageServerTime = response.getUpdateTime();
								lastInqueryTime =  response.getUpdateTime();
							}
						}

						@Override
						public void onRRException(RRException exception) {
							requesting = false;
						}
					});

		}
	}

}
