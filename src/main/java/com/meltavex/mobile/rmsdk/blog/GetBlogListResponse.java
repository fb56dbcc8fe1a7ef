/*
 * Adds no fields of its own; all its state comes from ResponseBase.
 */
package com.meltavex.mobile.rmsdk.blog;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * blog.gets的返回结果
 */
public class GetBlogListResponse extends ResponseBase {

    public GetBlogListResponse() {
        super();
    }
}
