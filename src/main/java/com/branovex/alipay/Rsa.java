package com.branovex.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名 (sign_type "RSA": SHA1withRSA over the UTF-8 text, Base64 keys and signatures)
 */
public class Rsa {

	/**
	 * @param privateKey PKCS#8 key in Base64
	 * @return the signature in Base64, or null when the key is unusable
	 */
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			// A key that is not valid Base64 makes decode throw IllegalArgumentException, which
			// the catch below turns into null.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP gives the signature as a single line without breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param publicKey X.509 key in Base64
	 * @return true when sign is content's signature under the key
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// DEFAULT decoding also accepts a signature that contains line breaks.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			// A bad key, bad Base64 or a missing algorithm all count as a failed check, not as an
			// error.
			return false;
		}
	}
}
