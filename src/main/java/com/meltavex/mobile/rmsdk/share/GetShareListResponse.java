/*
 * Holds no share data of its own; it declares only a no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * share.gets的返回结果
 */
public class GetShareListResponse extends ResponseBase {

    public GetShareListResponse() {
        super();
    }
}
