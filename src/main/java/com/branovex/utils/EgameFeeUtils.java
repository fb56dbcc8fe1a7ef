/*
 * Helpers for building billing requests: decimal-to-uppercase-hex conversion with fixed-width
 * padding, a year:month stamp, validation codes made by DES and then MD5 through SecretUtilTools,
 * and a timestamp-based serial number. The hex helpers are static, while the request helpers are
 * instance methods with no shared state.
 */
package com.branovex.utils;

import com.branovex.webfee.common.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计费工具类
 * 
 */
public class EgameFeeUtils {

	/**
	 * 十进制转16进制
	 * 
	 * @param d
	 * @return
	 */
	public static String DtoX(int d) {
		String result = "";
		// Example with d=300: the sizing loop runs twice (300→18→1), so str has room for 2 low
		// digits. The main loop stores C and then 2, leaving d=1, so result becomes "1"+"2"+"C" =
		// "12C". Negative input takes the d<16 branch and yields its decimal text.
		int c = d;
		if (d < 16) {
			result = chang(d);
		} else {
			int size = 0;
			while (c >= 16) {
				c = c / 16;
				size++;
			}
			String[] str = new String[size];
			int i = 0;
			while (true) {
				c = d / 16;
				str[i] = chang(d % 16);
				i++;
				d = c;
				if (c < 16) {
					break;
				}
			}
			result = chang(d);
			for (int j = str.length - 1; j >= 0; j--) {
				result += str[j];
			}
		}
		return result;
	}

	// 字母转换
	public static String chang(int d) {
		String s;
		// Maps 10..15 to A..F; any other value, including 0..9, is returned as its decimal text.
		switch (d) {
		case 10:
			s = "A";
			break;
		case 11:
			s = "B";
			break;
		case 12:
			s = "C";
			break;
		case 13:
			s = "D";
			break;
		case 14:
			s = "E";
			break;
		case 15:
			s = "F";
			break;

		default:
			s = d + "";
			break;
		}
		return s;
	}

	public static String getDecToHexString(String[] temp, int numBit, int src) {

		String des2 = Integer.toHexString(src);// 系统API 16进制小写
		String des = DtoX(src);// 16进制大写

		L.d("16进制toHexString", "十进制：" + src + " 16进制小写:" + des2 + " 16进制大写："
				+ des);

		// Example with numBit=5, temp all "0" and src=300: des "12C" is copied right-aligned into
		// temp[2..4], giving "0012C". temp is written in place, so the caller's array holds the
		// result too.
		if (des.length() < numBit) {// 长度不足numBit位，高位用temp补齐

			int k = des.length() - 1;
			int i = numBit - 1;

			while (i >= 0 && k >= 0) {
				if (k >= 0) {
					temp[i] = new StringBuilder(String.valueOf(des.charAt(k)))
							.toString();
				}

				k--;
				i--;

			}
			des = "";

			for (int j = 0; j < numBit; j++) {
				des += temp[j];
			}
			L.d("16进制222", "十进制：" + src + " 16进制大写：" + des);

		} else {// 长度不小于numBit位，截取前numBit位
			// When the hex is too long, the leftmost high-order digits are kept, so "12C" with
			// numBit 2 becomes "12".
			des = des.substring(0, numBit);
		}
		return des;

	}

	public String getRequestTime() {

		Calendar ca = Calendar.getInstance();

		String year = new StringBuilder(String.valueOf(ca.get(Calendar.YEAR)))
				.toString();
		// Calendar.MONTH is zero-based, hence the +1. There is no zero padding, so the result has
		// the form YYYY:M.
		String month = new StringBuilder(String.valueOf(ca.get(Calendar.MONTH) + 1))
				.toString();
		return new StringBuilder(String.valueOf(year)).append(":")
				.append(month).toString();
	}

	/**
	 * 获取验证码:4个参数 serialno USERID gameId fromer MD5(DES("XXX"),"KEY")
	 * 
	 * @return:MD5(DES(源串, 密钥))
	 */
	public String getAidouValidatecode(String serialno, String USERID,
			String gameId, String fromer, String desKey) {
		L.d("DEBUG", "serialno=" + serialno + " | USERID=" + USERID
				+ " | gameId=" + gameId + " | fromer=" + fromer);

		// Any null part appears in the source string as the text "null".
		String souce = new StringBuilder(String.valueOf(serialno))
				.append(USERID).append(gameId).append(fromer).toString();
		String desStr = null;
		String validatecode = null;
		try {
			desStr = SecretUtilTools.encryptForDES(souce, desKey);
			// CRLF line breaks in the DES output are turned into LF before hashing. If either step
			// throws, the method returns null.
			String md5Str = desStr.replaceAll("\r\n", "\n");
			validatecode = SecretUtilTools.encryptForMD5(md5Str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.d("DEBUG", "验证码:" + validatecode + " souce:" + souce);
		return validatecode;
	}

	/**
	 * 获取验证码:3个参数 serialno cardNo fromer MD5(DES("XXX"),"KEY")
	 * 
	 * @return 返回md5
	 */
	public String getSZFvalidatecode(String serialno, String cardNo,
			String fromer, String desKey) {
		L.d("DEBUG", "serialno=" + serialno + " | fromer=" + fromer);
		String desStr = null;
		String validatecode = null;

		// Uses the same DES-then-MD5 path as getAidouValidatecode, over serialno, cardNo and
		// fromer.
		String souce = new StringBuilder(String.valueOf(serialno))
				.append(cardNo).append(fromer).toString();
		try {
			desStr = SecretUtilTools.encryptForDES(souce, desKey);
			String md5Str = desStr.replaceAll("\r\n", "\n");
			validatecode = SecretUtilTools.encryptForMD5(md5Str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.d("DEBUG", "验证码:" + validatecode + " souce:" + souce);
		return validatecode;
	}

	/**
	 * 获取流水号 serialno
	 * 
	 * @param fromer
	 * 
	 * @return
	 */

	public String getserialno(String fromer) {

		int random = 0;
		// Retries until the value is between 10 and 99, so the suffix is always two digits and the
		// serial is 17 timestamp digits plus 2, 19 in all.
		while (random < 10) {
			random = (int) (Math.random() * 100);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String strKey = format.format(date);
		String serialno = new StringBuilder(String.valueOf(strKey)).append(
				random).toString();

		L.d("DEBUG", "serialno" + serialno);
		return serialno;
	}

}
