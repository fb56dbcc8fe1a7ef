/*
 * Represents an error reply from the server; its constructor is annotated for the JSON layer, and
 * the getters return both values as stored.
 */
package com.meltavex.mobile.rmsdk.oauth.beanrequest;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * 服务器返回的错误：error_code与error_msg
 */
public class RRFailureResponse extends ResponseBase {

    private int errorCode;
    private String errorMessage;

    /**
     * The JSON layer builds instances here, filling each parameter from the JSON key named in its
     * annotation.
     */
    @JsonCreator
    public RRFailureResponse(@JsonProperty("error_code") int errorCode,
            @JsonProperty("error_msg") String errorMessage) {
        super();
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
