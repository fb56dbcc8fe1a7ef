/*
 * Request with no parameters: its entity holds only method, v, format and call_id, and the answer
 * binds to ErrorMsgResponse.
 */
package com.meltavex.mobile.rmsdk.core.errorhandler;

import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * client.getErrorMsg：获取服务器的错误信息列表
 */
@RestMethodName("client.getErrorMsg")
class ErrorMsgRequest extends RequestBase<ErrorMsgResponse> {

    ErrorMsgRequest() {
        super();
    }
}
