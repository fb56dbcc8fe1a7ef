/*
 * Holds the arguments for the news-count REST method. The constructor fills the two required
 * parameters, sub_types and the int type. updateTimestamp and total are optional Integers that
 * stay null until set. The fields sit among the accessors in no fixed order; only their
 * annotations bind them to wire names.
 */
package com.meltavex.mobile.rmsdk.news;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("news.getCount")
public class GetNewsCountRequest extends RequestBase<GetNewsCountResponse> {

    @RequiredParam("sub_types")
    private String subTypes;

    public GetNewsCountRequest(String subTypes, int type) {
        this.subTypes = subTypes;
        this.type = type;
    }

    public String getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(String subTypes) {
        this.subTypes = subTypes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 消息类型，0为轻量消息，1为普通消息
     */
    @RequiredParam("type")
    private int type;
    
    /**
     * 由newsList指定为系统消息
     * 
     */
    @OptionalParam("update_timestamp")
    private Integer updateTimestamp;
    
    
    public Integer getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(Integer updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * 由newsList指定为统和未读数（相当于原newsList返回值中的meta_info.badge）
     * 
     */
    @OptionalParam("total")
    private Integer total;
}
