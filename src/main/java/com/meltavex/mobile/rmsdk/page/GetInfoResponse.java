/*
 * Declares no fields of its own, so it carries only ResponseBase state.
 */
package com.meltavex.mobile.rmsdk.page;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * page.getInfo的返回结果
 */
public class GetInfoResponse extends ResponseBase {

    public GetInfoResponse() {
        super();
    }
}
