/*
 * Carries no data; binding ignores the body and calls the no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * friends.getRequests的返回结果
 */
public class GetRequestsResponse extends ResponseBase {

    public GetRequestsResponse() {
        super();
    }
}
