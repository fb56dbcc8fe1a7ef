package com.branovex.alipay;

/**
 * 支付宝合作商户信息; GetAlipayTask fills it from the fee server's order reply.
 */
public class PartnerConfig {
	// 合作商户ID
	public static String PARTNER = "";
	// 账户ID
	public static String SELLER = "";
	// 商户私钥, PKCS#8 in Base64
	public static String RSA_PRIVATE = "";
	// 支付宝公钥, X.509 in Base64
	public static String RSA_ALIPAY_PUBLIC = "";
}
