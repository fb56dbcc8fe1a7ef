/*
 * Has no creator constructor, so the bound result is an empty instance.
 */
package com.meltavex.mobile.rmsdk.news;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * news.newsList的返回结果
 */
public class GetNewsListResponse extends ResponseBase {

    public GetNewsListResponse() {
        super();
    }
}
