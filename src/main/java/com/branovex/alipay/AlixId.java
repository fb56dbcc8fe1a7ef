/*
 * Numeric request codes, offset from a zero base, for pay and install-check requests.
 */
package com.branovex.alipay;

public final class AlixId {
    public static final int BASE_ID = 0x0;

    public static final int RQF_PAY = BASE_ID + 1;

    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}
