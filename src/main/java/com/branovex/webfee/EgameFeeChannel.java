/*
 * Payment channels, each with a numeric id and a display name; egameFeeSucceed receives one, and
 * payBySms reports SMS.
 */
package com.branovex.webfee;

public enum EgameFeeChannel {
	SMS(1, "短代"),
	CHINA_MOBILE_CARD(2, "中国移动充值卡"),
	CHINA_TELECOM_CARD(3, "中国电信充值卡"),
	CHINA_UNICOM_CARD(4, "中国联通充值卡"),
	ALIPAY(5, "支付宝"),
	HANDPAY(6, "掌中付"),
	AIDOU(7, "爱豆");
	
	private int mId;
	private String mName;
	
	private EgameFeeChannel(int id, String name){
		this.mId = id;
		this.mName = name;
	}
	
	public int getId(){
		return mId;
	}

	public String getName(){
		return mName;
	}
}
