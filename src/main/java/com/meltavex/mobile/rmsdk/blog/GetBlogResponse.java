/*
 * Adds no fields of its own; all its state comes from ResponseBase.
 */
package com.meltavex.mobile.rmsdk.blog;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * blog.get的返回结果
 */
public class GetBlogResponse extends ResponseBase {

    public GetBlogResponse() {
        super();
    }
}
