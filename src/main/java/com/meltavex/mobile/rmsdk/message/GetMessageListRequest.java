/*
 * Holds the query for the message-list REST method, with each field bound to a wire parameter by
 * its annotation and no request-building code of its own. box, page and pageSize start at 1, 1 and
 * 10, so a fresh instance asks for the first ten messages of box 1. excludeList and delNews stay
 * null until set.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("message.getList")
public class GetMessageListRequest extends
        RequestBase<GetMessageListResponse>{
    
    /**
     * 邮箱类型
     * 收件箱：1
     * 发件箱：2
     *  系统消息：21
    * 私信：82 
     */
    @OptionalParam("box")
    private Integer box = 1;
    
    /**
     * 当前页数，默认为1
     */
    @OptionalParam("page")
    private Integer page = 1;
    
    /**
     * 每页消息的条数，默认为10条
     */
    @OptionalParam("page_size")
    private Integer pageSize = 10;
    
    /**
     * 是否排除列表数据，0为不排除，1为排除
     */
    @OptionalParam("exclude_list")
    private Integer excludeList;
    
    /**
     * 是否删除vip消息，0或null为不删除，1为删除
     */
    @OptionalParam("del_news")
    private Integer delNews;

    public Integer getBox() {
        return box;
    }
    public Integer getPage() {
        return page;
    }
    public Integer getPageSize() {
        return pageSize;
    }
    public Integer getExcludeList() {
        return excludeList;
    }
    public Integer getDelNews() {
        return delNews;
    }
    

    public void setBox(Integer box) {
        this.box = box;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setExcludeList(Integer excludeList) {
        this.excludeList = excludeList;
    }

    public void setDelNews(Integer delNews) {
        this.delNews = delNews;
    }
}
