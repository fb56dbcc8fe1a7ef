/*
 * Has no fields: the reply body is dropped when JsonMapper builds this class.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * message.getList的返回结果
 */
public class GetMessageListResponse extends ResponseBase {

    public GetMessageListResponse() {
        super();
    }
}
