/*
 * Callback contract through which SMS billing outcomes are reported as strings.
 */
package com.branovex.sms;

public interface SmsFeeListener {
	/**
	 * 短信计费结果
	 * @param result:sendOk--成功；feeOk--计费成功；feeFail--计费失败
	 */
	public void smsResult(String result, String data);
}
