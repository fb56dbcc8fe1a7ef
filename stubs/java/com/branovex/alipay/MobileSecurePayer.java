package com.branovex.alipay;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Stand-in for the alipay secure-pay bridge and the alipay app behind it. pay() hands the signed
 * order to the app (when installed, see MobileSecurePayHelper); the app checks the order's sign
 * with the merchant's public key, and answers with the status that the user's payment ends in:
 * 6001 (cancelled) unless a test sets another. A 9000 answer carries the order back, signed
 * with alipay's key, as resultStatus={..};memo={..};result={..&sign_type="RSA"&sign=".."}.
 */
public class MobileSecurePayer {
	public static final String APP_PACKAGE = "com.alipay.android.app";

	/** The app's answer to the next orders; only a test sets another. */
	public static volatile String resultStatus = "6001";
	/** The merchant's and alipay's key pairs, made once; the fee server's stand-in hands them out. */
	public static final KeyPair MERCHANT_KEYS = keyPair(), ALIPAY_KEYS = keyPair();

	public boolean pay(final String orderInfo, final Handler handler, final int what,
			Context context) {
		if (!new MobileSecurePayHelper(context).detectMobile_sp()) {
			return false;
		}
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(what, answer(orderInfo)));
			}
		}.start();
		return true;
	}

	static String answer(String orderInfo) {
		String status = resultStatus;
		String result = "";
		try {
			int signAt = orderInfo.indexOf("&sign=\"");
			String order = orderInfo.substring(0, signAt);
			String sign = orderInfo.substring(signAt + 7, orderInfo.indexOf('"', signAt + 7));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(MERCHANT_KEYS.getPublic());
			check.update(order.getBytes("UTF-8"));
			if (!check.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"), Base64.DEFAULT))) {
				status = "4001";
			} else if ("9000".equals(status)) {
				result = order + "&success=\"true\"";
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(ALIPAY_KEYS.getPrivate());
				signer.update(result.getBytes("UTF-8"));
				result += "&sign_type=\"RSA\"&sign=\""
						+ Base64.encodeToString(signer.sign(), Base64.NO_WRAP) + "\"";
			}
		} catch (Exception e) {
			status = "4001";
			result = "";
		}
		return "resultStatus={" + status + "};memo={};result={" + result + "}";
	}

	private static KeyPair keyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
