/*
 * Holds the friends array, which JsonMapper builds by binding each element of the friends key to a
 * FriendItem through its creator.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * friends.getFriends的返回结果：{"friends":[...]}
 */
public class GetFriendsResponse extends ResponseBase {

    private FriendItem[] friends;

    /**
     * A missing or null friends key leaves the array null, not empty.
     */
    @JsonCreator
    public GetFriendsResponse(@JsonProperty("friends") FriendItem[] friends) {
        super();
        this.friends = friends;
    }

    /**
     * Returns the stored array itself, so writes by a caller change this response.
     */
    public FriendItem[] getFriends() {
        return friends;
    }

    /**
     * 好友项
     */
    public static class FriendItem {

        /**
         * Absent keys leave the int fields at 0 and the String fields null.
         */
        private int userId;
        private String userName;
        private String headUrl;
        private int gender;

        /**
         * is_friend, network, group与status未被使用
         */
        @JsonCreator
        public FriendItem(@JsonProperty("user_id") int userId,
                @JsonProperty("user_name") String userName,
                @JsonProperty("head_url") String headUrl,
                @JsonProperty("gender") int gender,
                @JsonProperty("is_friend") int isFriend,
                @JsonProperty("network") String network,
                @JsonProperty("group") String group,
                @JsonProperty("status") String status) {
            // For example, {"user_id":7,"user_name":"a"} gives userId 7, userName a, headUrl null
            // and gender 0.
            this.userId = userId;
            this.userName = userName;
            this.headUrl = headUrl;
            this.gender = gender;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getGender() {
            return gender;
        }
    }
}
