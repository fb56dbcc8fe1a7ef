/*
 * Holds one fixed HTTPS server address as a public constant.
 */
package com.branovex.alipay;

public class Constant {
 public static final String server_url = "https://msp.alipay.com/x.htm";
}
