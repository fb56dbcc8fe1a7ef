/*
 * Carries no fields beyond ResponseBase; it declares only a no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * share.publish的返回结果
 */
public class PublishShareResponse extends ResponseBase {

    public PublishShareResponse() {
        super();
    }
}
