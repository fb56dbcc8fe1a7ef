/*
 * Declares no state of its own; everything it carries comes from ResponseBase.
 */
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * photos.uploadbin的返回结果
 */
public class UploadBinPhotoResponse extends ResponseBase {

    public UploadBinPhotoResponse() {
        super();
    }
}
