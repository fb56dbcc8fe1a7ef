package com.branovex.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密工具类: validatecode = MD5(DES(src, desKey))
 */
public class SecretUtilTools {

	/**
	 * DES/ECB/PKCS5Padding with the first 8 bytes of the key.
	 * 
	 * @return the cipher text in Base64 (with line breaks)
	 */
	public static String encryptForDES(String src, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")),
				Base64.DEFAULT);
	}

	/**
	 * @return the MD5 of the UTF-8 text as 32 lower-case hex digits
	 */
	public static String encryptForMD5(String src) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				src.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x pads each byte to two digits, e.g. byte 10 gives "0a", which keeps the length
			// fixed.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
