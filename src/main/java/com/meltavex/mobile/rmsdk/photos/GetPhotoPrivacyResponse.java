/*
 * Adds no fields or methods, so it holds only what ResponseBase provides.
 */
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * photos.privacy的返回结果
 */
public class GetPhotoPrivacyResponse extends ResponseBase {

    public GetPhotoPrivacyResponse() {
        super();
    }
}
