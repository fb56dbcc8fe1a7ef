/*
 * Request whose four String parameters are all required, so a null one makes getRequestEntity
 * throw RRException.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.ResponseBase;

/**
 * client.actionLog：记录一次用户操作
 */
@RestMethodName("client.actionLog")
public class ActionLogRequest extends RequestBase<ActionLogRequest.ActionLogResponse> {

    @RequiredParam("act")
    private String act;

    @RequiredParam("from")
    private String from;

    @RequiredParam("os")
    private String os;

    @RequiredParam("version")
    private String version;

    /**
     * For example, a null os fails with "Required parameter os can not be null".
     */
    public ActionLogRequest(String act, String from, String os, String version) {
        super();
        this.act = act;
        this.from = from;
        this.os = os;
        this.version = version;
    }

    /**
     * client.actionLog的返回结果
     */
    public static class ActionLogResponse extends ResponseBase {

        /**
         * JsonMapper calls this no-argument constructor, so no reply data is kept here.
         */
        public ActionLogResponse() {
            super();
        }
    }
}
