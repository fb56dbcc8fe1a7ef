/*
 * Holds one friend's id, name and tiny_url value, set once by the constructor marked @JsonCreator
 * and only read through getters afterwards.
 */
package com.meltavex.mobile.rmsdk.app;

import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * 使用应用的好友
 */
public class FriendDetailInfo {

    private long id;
    private String name;
    /**
     * Filled from the constructor argument annotated tiny_url.
     */
    private String tinyUrl;

    @JsonCreator
    public FriendDetailInfo(@JsonProperty("id") long id,
            @JsonProperty("name") String name,
            @JsonProperty("tiny_url") String tinyUrl) {
        this.id = id;
        this.name = name;
        this.tinyUrl = tinyUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }
}
