/*
 * Holds one server address constant for the billing package.
 */
package com.gl.mul.billing;

public class Constant {

	/**
	 * 服务器地址。
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";

}
