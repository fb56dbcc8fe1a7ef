/*
 * An empty ResponseBase subclass with nothing but a no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * photos.get的返回结果
 */
public class GetPhotoResponse extends ResponseBase {

    public GetPhotoResponse() {
        super();
    }
}
