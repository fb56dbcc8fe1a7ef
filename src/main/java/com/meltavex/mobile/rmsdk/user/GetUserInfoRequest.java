/*
 * Names the users.getInfo method and sends the uid field as its required uid parameter; the reply
 * type is GetUserInfoResponse.
 */
package com.meltavex.mobile.rmsdk.user;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * users.getInfo：获取一个用户的信息
 */
@RestMethodName("users.getInfo")
public class GetUserInfoRequest extends RequestBase<GetUserInfoResponse> {

    /**
     * Boxed, so it stays null until setUid is called.
     */
    @RequiredParam("uid")
    private Long uid;

    public GetUserInfoRequest() {
        super();
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
