/*
 * Cuts the signed content and the signature out of a payment result string and verifies them with
 * Rsa.doCheck, answering one of the two result codes.
 */
package com.branovex.alipay;

/**
 * 检查支付宝返回结果的签名. The result text is
 * resultStatus={..};memo={..};result={content&sign_type="RSA"&sign="..."}, where the sign covers
 * content and is checked with PartnerConfig.RSA_ALIPAY_PUBLIC.
 */
public class ResultChecker {
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String result) {
		mContent = result;
	}

	public int checkSign() {
		int start = mContent.indexOf("result={");
		// lastIndexOf takes the final brace, so the result field must come last in the string.
		int end = mContent.lastIndexOf("}");
		// A missing result={ or no brace after it fails without any signature check.
		if (start < 0 || end < start) {
			return RESULT_CHECK_SIGN_FAILED;
		}
		String result = mContent.substring(start + "result={".length(), end);
		int signTypeStart = result.indexOf("&sign_type=\"RSA\"");
		int signStart = result.indexOf("&sign=\"");
		if (signTypeStart < 0 || signStart < 0 || !result.endsWith("\"")) {
			return RESULT_CHECK_SIGN_FAILED;
		}
		String sign = result.substring(signStart + "&sign=\"".length(),
				result.length() - 1);
		// For result={a=1&sign_type="RSA"&sign="xy"}, the content is "a=1" and the sign is "xy",
		// with the closing quote dropped.
		return Rsa.doCheck(result.substring(0, signTypeStart), sign,
				PartnerConfig.RSA_ALIPAY_PUBLIC) ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}
}
