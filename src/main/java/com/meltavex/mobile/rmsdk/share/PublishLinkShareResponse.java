/*
 * Wraps the single result integer of a share.publishLink reply; the JSON layer fills it from the
 * result key through the annotated constructor.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * share.publishLink的返回结果：result为1表示成功
 */
public class PublishLinkShareResponse extends ResponseBase {

    private int result;

    @JsonCreator
    public PublishLinkShareResponse(@JsonProperty("result") int result) {
        super();
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    /**
     * Prints the stored value; for example, result 1 gives PublishLinkShareResponse [result=1].
     */
    @Override
    public String toString() {
        return "PublishLinkShareResponse [result=" + result + "]";
    }
}
