/*
 * Has no creator constructor; JsonMapper builds an empty instance whatever the body holds.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * message.delete的返回结果
 */
public class DeleteMessageResponse extends ResponseBase {

    public DeleteMessageResponse() {
        super();
    }
}
