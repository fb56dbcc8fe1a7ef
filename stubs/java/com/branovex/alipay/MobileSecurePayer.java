package com.branovex.alipay;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the alipay secure-pay bridge and the alipay app behind it. pay() hands the signed
 * order to the app (when installed, see MobileSecurePayHelper); the app checks the order's sign
 * with the merchant's public key, and answers with the status that the user's payment ends in:
 * 6001 (cancelled) unless a test sets another. A 9000 answer carries the order back, signed
 * with the app's key, as resultStatus={..};memo={..};result={..&sign_type="RSA"&sign=".."}.
 */
public class MobileSecurePayer {
	public static final String APP_PACKAGE = "com.alipay.android.app";

	/** The app's answer to the next orders; only a test sets another. */
	public static volatile String resultStatus = "6001";
	/** The app's signing key (PKCS#8, Base64) and the merchant's public key (X.509, Base64). */
	public static volatile String appPrivateKey = "";
	public static volatile String merchantPublicKey = "";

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
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(merchantPublicKey, Base64.DEFAULT))));
			check.update(order.getBytes("UTF-8"));
			if (!check.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"), Base64.DEFAULT))) {
				status = "4001";
			} else if ("9000".equals(status)) {
				result = order + "&success=\"true\"";
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
						new PKCS8EncodedKeySpec(Base64.decode(appPrivateKey, Base64.DEFAULT))));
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
}
