/*
 * Static merchant identity, seller account, the two RSA keys and the payment plugin's file name
 * for the billing package.
 */
package com.gl.mul.billing;

public class PartnerConfig {

	// 合作身份者ID
	public static final String PARTNER = "";
	// 收款支付宝账号
	public static final String SELLER = "";
	// 商户私钥
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
