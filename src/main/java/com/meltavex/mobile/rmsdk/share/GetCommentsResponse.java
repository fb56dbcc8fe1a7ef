/*
 * An empty ResponseBase subclass; no field here holds comment data.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * share.getComments的返回结果
 */
public class GetCommentsResponse extends ResponseBase {

    public GetCommentsResponse() {
        super();
    }
}
