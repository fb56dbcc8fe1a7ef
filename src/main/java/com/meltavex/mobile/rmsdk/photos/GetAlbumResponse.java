/*
 * Carries nothing beyond ResponseBase, and its nested Photo type is also empty, with only a
 * no-argument constructor.
 */
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * photos.get（相册）的返回结果
 */
public class GetAlbumResponse extends ResponseBase {

    public GetAlbumResponse() {
        super();
    }

    /**
     * 一张照片，分享中的photo_info
     */
    public static class Photo {

        public Photo() {
        }
    }
}
