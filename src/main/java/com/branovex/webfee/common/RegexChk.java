/*
 * Validates form input with regular expressions through startCheck, and checkInput picks a rule by
 * a field id string, measuring length with strlength, which counts non-ASCII characters twice.
 */
package com.branovex.webfee.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 方法说明:正则校验
 * */
public class RegexChk {
	/**
	 * @方法说明:启动判断
	 */
	private static boolean startCheck(String reg, String string) {
		// matches() requires the whole string to fit the pattern, so the leading ^ in some
		// patterns changes nothing.
		boolean tem = false;
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);

		tem = matcher.matches();
		return tem;
	}

	/**
	 * 校验用户名
	 * 
	 * @param username
	 *            只能由字母、数字、下划线构成
	 */
	public static boolean checkUsername(String username) {
		// A letter followed by 5 to 24 letters, digits or underscores, so 6 to 25 characters in
		// all.
		String reg = "^[a-zA-Z][0-9A-Za-z_]{5,24}";

		return startCheck(reg, username);
	}

	/**
	 * 校验昵称
	 * 
	 * @param nickname
	 *            只能由汉字构成
	 */
	public static boolean checkNickname(String nickname) {
		String reg = "[\u4e00-\u9fa5]{2,8}";

		return startCheck(reg, nickname);

	}

	/**
	 * 校验密码
	 * 
	 * @param pw
	 *            6-25位字母+数字
	 */
	public static boolean checkPw(String pw) {
		String reg = "[0-9A-Za-z]{6,25}";

		return startCheck(reg, pw);
	}

	/**
	 * 判断手机号是否是有效的手机号码
	 * 
	 * @param cellPhoneNr
	 *            the cell phoneNr
	 * @return true or false
	 */
	public static boolean checkCellPhone(String cellPhoneNr) {
		// Exactly 11 digits, the first of which is 1.
		String reg = "^[1][\\d]{10}";

		return startCheck(reg, cellPhoneNr);

	}

	/**
	 * 校验带有后缀的email
	 */
	public static boolean checkEmailWithSuffix(String email) {
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		
		return startCheck(regex, email);

	}
	/*
	 * @param 输入框文本内容
	 */
	public static  boolean checkInput(String edId,String edContent){
		boolean is = false;
		// Id 1 needs a weighted length of 4 to 16 as well as the pattern, so "ab中" (1+1+2 = 4)
		// passes while "abc" (3) fails. Ids 4 and 5 only cap the weighted length, where a null
		// input counts as 0 and passes, and any other id accepts everything.
		if("1".equals(edId)){
			if(strlength(edContent)>=4&&strlength(edContent)<=16){
				String all = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,16}$";//匹配汉字英文数字下划线
				Pattern pattern = Pattern.compile(all);
				is = pattern.matcher(edContent).matches();
			}
		}else if("2".equals(edId)){
			is = checkCellPhone(edContent);
		}else if("3".equals(edId)){
			is = checkEmailWithSuffix(edContent);
		}else if("4".equals(edId)){
			if(strlength(edContent)<=40){
				is = true;
			}
		}else if("5".equals(edId)){
			if(strlength(edContent)<=120){
				is = true;
			}
		}else{
			is = true;
		}
		
		return is;
	}
	
	
	
	private static  boolean isLetter(char c) {
        int k = 0x80;
        // c / 0x80 is 0 exactly when c is below 128, so only ASCII counts once in strlength and
        // "a中" weighs 3.
        return c / k == 0 ? true : false;
    }
    private static  int strlength(String s) {
        if (s == null)
            return 0;
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }
        return len;
    }
}
