/*
 * Request with three required time values. Each is a primitive long, so each is always sent, even
 * when it is 0.
 */
package com.meltavex.mobile.rmsdk.core.utils;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * client.getCount：SDK启动统计，带上次从服务器得到的时间
 */
@RestMethodName("client.getCount")
class GetClientCountRequest extends RequestBase<GetClientCountResponse> {

    @RequiredParam("feed_time")
    private long feedTime;

    @RequiredParam("page_time")
    private long pageTime;

    @RequiredParam("inquery_time")
    private long inqueryTime;

    /**
     * For example, (5, 0, 0) sends feed_time=5, page_time=0 and inquery_time=0.
     */
    GetClientCountRequest(long feedTime, long pageTime, long inqueryTime) {
        super();
        this.feedTime = feedTime;
        this.pageTime = pageTime;
        this.inqueryTime = inqueryTime;
    }
}
