/*
 * A bare ResponseBase subclass: no fields, only a constructor that calls super.
 */
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * photos.uploadHead的返回结果
 */
public class UploadHeadPhotoResponse extends ResponseBase {

    public UploadHeadPhotoResponse() {
        super();
    }
}
