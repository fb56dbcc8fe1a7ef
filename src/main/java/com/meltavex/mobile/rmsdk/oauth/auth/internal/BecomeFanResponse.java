/*
 * Has no fields; JsonMapper builds an empty instance whatever the body holds.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * page.becomeFan的返回结果
 */
public class BecomeFanResponse extends ResponseBase {

    public BecomeFanResponse() {
        super();
    }
}
