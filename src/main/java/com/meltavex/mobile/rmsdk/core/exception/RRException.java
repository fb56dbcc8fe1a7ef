/*
 * Checked error carrying a code: one of the negative constants for a local failure, or the code
 * the server returned.
 */
package com.meltavex.mobile.rmsdk.core.exception;

/**
 * SDK的异常：服务器返回的错误码与信息，或本地的错误码
 */
public class RRException extends Exception {

    /** 网络不可用 */
    public static final int NETWORK_UNAVAILABLE = -1;
    /** 网络读写错误或超时 */
    public static final int NETWORK_ERROR = -2;
    /** 返回的数据无法解析 */
    public static final int PARSE_ERROR = -3;

    private static final long serialVersionUID = 1L;

    private int mErrorCode;

    /**
     * Leaves the error code at 0, so getErrorCode returns 0 for an exception built from a message
     * alone.
     */
    public RRException(String message) {
        super(message);
    }

    public RRException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
