/*
 * Adds no fields of its own; all its state comes from ResponseBase.
 */
package com.meltavex.mobile.rmsdk.at;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * at.getCommonFriends的返回结果
 */
public class GetCommonFriendsResponse extends ResponseBase {

    public GetCommonFriendsResponse() {
        super();
    }
}
