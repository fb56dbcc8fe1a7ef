/*
 * Names the fee screens: channel choice, the three card pages and Aidou charge.
 */
package com.branovex.webfee;

/**
 * 记录状态信息
 * 
 */
public enum EgameFeeViewStatus {
	CHARGE_TYPE, CARD_CHINA_MOBILE, CARD_CHINA_TELECOM, CARD_CHINA_UNICOM, AIDOU_CHARGE
}
