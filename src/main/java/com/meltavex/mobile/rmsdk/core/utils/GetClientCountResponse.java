/*
 * Response bound through its @JsonCreator constructor from the update_time key.
 */
package com.meltavex.mobile.rmsdk.core.utils;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * client.getCount的返回结果
 */
public class GetClientCountResponse extends ResponseBase {

    private long updateTime;

    /**
     * A missing or null update_time gives 0; a string such as "42" is parsed to 42.
     */
    @JsonCreator
    public GetClientCountResponse(@JsonProperty("update_time") long updateTime) {
        super();
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
