/*
 * Carries the arguments for the message-deletion REST method. The required numeric id comes from
 * the constructor, and the optional box stays null unless setBox is called. Only the field
 * annotations bind the fields to wire names; this class overrides nothing from RequestBase.
 */
package com.meltavex.mobile.rmsdk.message;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("message.delete")
public class DeleteMessageRequest extends RequestBase<DeleteMessageResponse> {

    public DeleteMessageRequest(int id) {
        this.id = id;
    }

    /**
     * 邮箱类型 收件箱：1 发件箱：2 系统消息：21 私信：82
     */
    @OptionalParam("box")
    private Integer box;

    /**
     * 要删除信件或评论的ID
     */
    @RequiredParam("id")
    private int id;

    public int getId() {
        return id;
    }

    public Integer getBox() {
        return box;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBox(Integer box) {
        this.box = box;
    }

}
