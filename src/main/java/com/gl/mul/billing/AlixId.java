/*
 * Request codes for a payment and an install-check message, counted up from a zero base.
 */
package com.gl.mul.billing;

public final class AlixId {
	public static final int BASE_ID = 0;
	public static final int RQF_PAY = BASE_ID + 1; // 交易
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2; // 检查安装服务
}
