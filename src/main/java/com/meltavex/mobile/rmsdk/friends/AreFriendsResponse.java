/*
 * Stateless: it is bound through the no-argument constructor and keeps none of the reply's
 * content.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * friends.areFriends的返回结果
 */
public class AreFriendsResponse extends ResponseBase {

    public AreFriendsResponse() {
        super();
    }
}
