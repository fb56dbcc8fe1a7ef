/*
 * Holds the arguments for the single-message REST method: a required string id passed to the
 * constructor and an optional box that starts at 1. The id is a String rather than a number so
 * that it can carry the non-numeric private-message ids described on the field.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("message.get")
public class GetReplyRequest extends
        RequestBase<GetReplyResponse> {

    public GetReplyRequest(String id) {
        this.id = id;
    }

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
     * 要查看信件的ID。注意：box=82，也就是私信，当前算法生成的ID是个36位的字符串 请使用新返回的私信id p_id（末尾是p的ID字符串），不要使用纯数字的ID
     */
    @RequiredParam("id")
    private String id;

    public String getId() {
        return id;
    }

    public Integer getBox() {
        return box;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBox(Integer box) {
        this.box = box;
    }

}
