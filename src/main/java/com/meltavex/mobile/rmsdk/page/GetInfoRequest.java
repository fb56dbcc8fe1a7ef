package com.meltavex.mobile.rmsdk.page;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * page.getInfo
 * <br>查询 page 的详细信息
 * 
 */
@RestMethodName(value = "page.getInfo")
public class GetInfoRequest extends RequestBase<GetInfoResponse>{

    /**
     * 必选参数
     * 公共主页 id
     */
    @RequiredParam("page_id")
    private long pageId;
    
    /**
     * 必选参数
     * 公共主页字段,多个用逗号隔开，例如 url,name,is_verified。
     */
    @RequiredParam("fields")
    private String fields;

    /**
     * Both values are sent as required parameters; fields is a comma-separated list such as
     * "url,name,is_verified".
     */
    public GetInfoRequest(long pageId, String fields) {
        this.pageId = pageId;
        this.fields = fields;
    }

    /**
     * 获取必选参数公共主页 id
     * @return the pageId
     */
    public long getPageId() {
        return pageId;
    }

    /**
     * 设置必选参数公共主页 id
     * @param pageId the pageId to set
     */
    public void setPageId(long pageId) {
        // Any long is stored; no range check is made here.
        this.pageId = pageId;
    }

    /**
     * 获取必选参数公共主页字段,多个用逗号隔开，例如 url,name,is_verified。
     * @return the fields
     */
    public String getFields() {
        return fields;
    }

    /**
     * 设置必选参数公共主页字段,多个用逗号隔开，例如 url,name,is_verified。
     * @param fields the fields to set
     */
    public void setFields(String fields) {
        // The string is stored as given, so spacing and ordering of the comma list are up to the
        // caller.
        this.fields = fields;
    }
    
    
}
