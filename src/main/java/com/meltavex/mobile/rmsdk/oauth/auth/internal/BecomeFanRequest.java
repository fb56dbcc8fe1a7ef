/*
 * Request carrying a single required page_id; as a primitive long, it is always sent, with 0 sent
 * as "0".
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * page.becomeFan：成为公共主页的粉丝
 */
@RestMethodName("page.becomeFan")
class BecomeFanRequest extends RequestBase<BecomeFanResponse> {

    @RequiredParam("page_id")
    private long pageId;

    BecomeFanRequest(long pageId) {
        super();
        this.pageId = pageId;
    }
}
