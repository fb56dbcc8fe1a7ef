/*
 * Carries no data; JsonMapper uses the no-argument constructor and drops the reply.
 */
package com.meltavex.mobile.rmsdk.news;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * news.getCount的返回结果
 */
public class GetNewsCountResponse extends ResponseBase {

    public GetNewsCountResponse() {
        super();
    }
}
