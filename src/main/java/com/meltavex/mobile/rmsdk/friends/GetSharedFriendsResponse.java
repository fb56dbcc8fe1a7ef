/*
 * Has no fields, so binding yields an empty instance and keeps nothing from the reply.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * friends.getSharedFriends的返回结果
 */
public class GetSharedFriendsResponse extends ResponseBase {

    public GetSharedFriendsResponse() {
        super();
    }
}
