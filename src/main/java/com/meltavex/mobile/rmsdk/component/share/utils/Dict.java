/*
 * Maps a character to an initial letter. ASCII letters are upper-cased and other ASCII gives '0'.
 * Any other character is looked up by its two-byte GB2312 code in a table of ranges.
 */
package com.meltavex.mobile.rmsdk.component.share.utils;

/**
 * 字符的首字母：英文字母取其大写，一级汉字取拼音首字母（按GB2312编码的分界），其他为'0'
 */
public class Dict {

	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	/** GB2312一级汉字中每个拼音首字母的起始编码，最后一项为结束 */
	private static final int[] BOUNDARIES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	public static char char2Initial(char ch) {
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			return Character.toUpperCase(ch);
		}
		if (ch < 0x80) {
			return '0';
		}
		try {
			byte[] bytes = String.valueOf(ch).getBytes("GB2312");
			if (bytes.length == 2) {
				// The two bytes form one code with the first byte high, the way the boundaries are
				// written.
				int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
				for (int i = 0; i < INITIALS.length; i++) {
					// Ranges are half-open: 0xB0C5 is not below BOUNDARIES[1], so it matches at i
					// = 1 and gives 'B'. Codes outside the table, or characters without a two-byte
					// GB2312 form, fall through to '0'.
					if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
						return INITIALS[i];
					}
				}
			}
		} catch (Exception e) {
		}
		return '0';
	}
}
