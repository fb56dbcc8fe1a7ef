/*
 * Holds the arguments for the news-list REST method. The only constructor fills sub_types, and
 * every other field is a nullable wrapper left null until its setter is called. The field
 * annotations give the wire names, which do not always match the field names.
 */
package com.meltavex.mobile.rmsdk.news;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("news.newsList")
public class GetNewsListRequest extends RequestBase<GetNewsListResponse> {

    public GetNewsListRequest(String subTypes) {
        this.subTypes = subTypes;
    }

    /**
     * 消息类型，1：未读消息，2：系统消息，默认为2 (该参数只针对状态栏更新接口)
     * 值为9，只统计未读数
     */
    @OptionalParam("type")
    private Integer type;
    
    /**
     * Although the annotation marks it optional, the constructor always assigns it, so it holds
     * whatever the caller passed, including null.
     */
    @OptionalParam("sub_types")
    private String subTypes;

    public String getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(String subTypes) {
        this.subTypes = subTypes;
    }

    @OptionalParam("client_info")
    private String clientInfo;

    /**
     * false默认为不刷新，如果用户请求刷新缓存里的消息，可置此参数为true
     */
    @OptionalParam("reflash")
    private Boolean refresh;

    @OptionalParam("page")
    private Integer page;

    @OptionalParam("page_size")
    private Integer pageSize;

    @OptionalParam("summary")
    private Integer summary;

    public Integer getSummary() {
        return summary;
    }

    public void setSummary(Integer summary) {
        this.summary = summary;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Returns a Boolean, so a caller that unboxes it gets a NullPointerException when refresh was
     * never set.
     */
    public Boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(Boolean refresh) {
        this.refresh = refresh;
    }

    public Integer getPage() {
        return page;
    }

    // pageSize和page两个参数只有在sub_types中含有600时才生效，否则只会返回一条数据
    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}
