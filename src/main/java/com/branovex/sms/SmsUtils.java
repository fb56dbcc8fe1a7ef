/*
 * Builds a short hexadecimal serial number from the current time of day by reading that time as a
 * decimal number and passing it to DecToHex with a five-slot padding array.
 */
package com.branovex.sms;

import com.branovex.webfee.common.DecToHex;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SmsUtils {
	public static final String SEND_SMS_FAIL = "sendFail";
	public static final String SEND_SMS_OK = "sendOk";
	public static final String SMS_FEE_OK = "feeOk";
	public static final String SMS_FEE_FAIL = "feeFail";
	public static final String DEST_NUMBER = "106598110";
	public static final String SENT = "com.branovex.webfee.sent";

	public static String createSerialnoHex() {
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		Calendar calendar = Calendar.getInstance();
		// parseInt drops leading zeros, so 09:15:00 gives 91500, and the value always stays within
		// 0 to 235959.
		Integer timeNo = Integer.parseInt((new StringBuilder(String
				.valueOf(sdf.format(calendar.getTime())))).toString());
		String[] serialTemp = { "0", "0", "0", "0", "0" };
		return DecToHex.getDecToHexString(serialTemp, serialTemp.length,
				timeNo.intValue());

	}
}
