/*
 * Response holding the array of friends passed to its @JsonCreator constructor under the list key.
 */
package com.meltavex.mobile.rmsdk.app;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * app.getFriendsInApps的返回结果：使用这些应用的好友
 */
public class GetFriendsInAppsResponse extends ResponseBase {

    private FriendDetailInfo[] list;

    @JsonCreator
    public GetFriendsInAppsResponse(@JsonProperty("list") FriendDetailInfo[] list) {
        super();
        this.list = list;
    }

    /**
     * Returns the stored array itself, which is null if the constructor got null.
     */
    public FriendDetailInfo[] getList() {
        return list;
    }
}
