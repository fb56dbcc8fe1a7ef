/*
 * Binding calls the no-argument constructor, so no reply content is kept here.
 */
package com.meltavex.mobile.rmsdk.graph;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * graph.publish的返回结果
 */
public class PublishResponse extends ResponseBase {

    public PublishResponse() {
        super();
    }
}
