/*
 * Holds one users.getInfo reply; the JSON layer fills uid, user_name, head_url and gender through
 * the annotated constructor, and the getters return them unchanged.
 */
package com.meltavex.mobile.rmsdk.user;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * users.getInfo的返回结果
 */
public class GetUserInfoResponse extends ResponseBase {

    private long uid;
    private String userName;
    private String headUrl;
    /**
     * Kept as the raw integer from the reply; nothing here maps it to a meaning.
     */
    private int gender;

    @JsonCreator
    public GetUserInfoResponse(@JsonProperty("uid") long uid,
            @JsonProperty("user_name") String userName,
            @JsonProperty("head_url") String headUrl,
            @JsonProperty("gender") int gender) {
        super();
        this.uid = uid;
        this.userName = userName;
        this.headUrl = headUrl;
        this.gender = gender;
    }

    public long getUid() {
        return uid;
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

    /**
     * Lists all four fields; for example, GetUserInfoResponse [uid=5, userName=a, headUrl=null,
     * gender=0].
     */
    @Override
    public String toString() {
        return "GetUserInfoResponse [uid=" + uid + ", userName=" + userName + ", headUrl=" + headUrl
                + ", gender=" + gender + "]";
    }
}
