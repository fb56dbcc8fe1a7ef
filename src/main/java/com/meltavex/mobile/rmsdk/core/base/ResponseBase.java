/*
 * Common supertype for bound response classes; it holds no state.
 */
package com.meltavex.mobile.rmsdk.core.base;

/**
 * 所有返回结果的基类
 */
public class ResponseBase {

    public ResponseBase() {
    }
}
