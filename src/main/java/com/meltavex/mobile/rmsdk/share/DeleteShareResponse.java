/*
 * Defines no fields, so an instance carries only its ResponseBase state.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * share.delete的返回结果
 */
public class DeleteShareResponse extends ResponseBase {

    public DeleteShareResponse() {
        super();
    }
}
