/*
 * Has no creator constructor, so JsonMapper returns an empty instance whatever the body holds.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * friends.getOnlineFriends的返回结果
 */
public class GetOnlineFriendsResponse extends ResponseBase {

    public GetOnlineFriendsResponse() {
        super();
    }
}
