/*
 * Stateless: JsonMapper creates it through the no-argument constructor and ignores the body.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * message.get的返回结果
 */
public class GetReplyResponse extends ResponseBase {

    public GetReplyResponse() {
        super();
    }
}
