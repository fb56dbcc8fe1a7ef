/*
 * Has no fields: JsonMapper uses the no-argument constructor and keeps none of the reply.
 */
package com.meltavex.mobile.rmsdk.feed;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * feed.get的返回结果
 */
public class GetFeedResponse extends ResponseBase {

    public GetFeedResponse() {
        super();
    }
}
