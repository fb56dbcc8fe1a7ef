/*
 * Maps SIM operator codes to carriers and tells whether a carrier may pay by SMS. Lookup checks
 * the telecom, mobile and unicom code lists in turn. Anything unmatched falls to OTHER, whose own
 * code list is never consulted.
 */
package com.branovex.utils;

public enum EgameSimOperator {
	/// 中国电信
	CHINA_TELECOM(1, "中国电信", new String[] {"46003", "46005"}),
	/// 中国移动
	CHINA_MOBILE(2, "中国移动", new String[] {"46000", "46002", "46007"}),
	/// 中国联通
	CHINA_UNICOM(3, "中国联通", new String[] {"46001", "46006"}),
	/// 其他
	OTHER(4, "", new String[] {"46020"});
	
	private int mId;
	private String mName;
	private String[] mCodes;
	
	EgameSimOperator(int id, String name, String[] codes) {
		mId = id;
		mName = name;
		mCodes = new String[codes.length];
		// The codes are copied here, but getCodes returns this internal array itself.
		System.arraycopy(codes, 0, mCodes, 0, codes.length);
	}
	
	public int getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}
	
	public String[] getCodes() {
		return mCodes;
	}
	
	/**
	 * 支持短信充值的运营商
	 */
	private static final EgameSimOperator[] mSmsChargeOperators = new EgameSimOperator[] {
		CHINA_TELECOM};
	
	/**
	 * 根据运营商代码，找到运营商
	 * @param code 运营商代码
	 * @return 运营商
	 */
	public static EgameSimOperator getSimOperator(String code) {
		/// 电信移动联通分别判断
		for (String c : CHINA_TELECOM.mCodes) {
			// A code matches on equality or on prefix, so "4600301" maps to CHINA_TELECOM. An
			// empty code maps to OTHER, and a null code throws NullPointerException at startsWith.
			if (c.equals(code) || code.startsWith(c)) {
				return CHINA_TELECOM;
			}
		}
		for (String c : CHINA_MOBILE.mCodes) {
			if (c.equals(code) || code.startsWith(c)) {
				return CHINA_MOBILE;
			}
		}
		for (String c : CHINA_UNICOM.mCodes) {
			if (c.equals(code) || code.startsWith(c)) {
				return CHINA_UNICOM;
			}
		}
		return OTHER;
	}
	
	/**
	 * 短信计费是否支持此运营商
	 * @param simOperator 运营商
	 * @return true 支持短信计费
	 */
	public static boolean canSmsCharge(EgameSimOperator simOperator) {
		boolean isEquals = false;
		for (EgameSimOperator operator : mSmsChargeOperators) {
			// Compares carriers by id. Only CHINA_TELECOM is in the list, so every other carrier
			// returns false.
			if (operator.getId() == simOperator.getId()) {
				isEquals = true;
				break;
			}
		}
		return isEquals;
	}
	
	/**
	 * 短信计费是否支持此运营商
	 * @param code 运营商代码
	 * @return true 支持短信计费
	 */
	public static boolean canSmsCharge(String code) {
		return canSmsCharge(getSimOperator(code));
	}
}
