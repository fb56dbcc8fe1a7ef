/*
 * Holds the parsed reply to the error-message request: an app id, a count and an array of code and
 * message pairs. The JSON layer fills it through the annotated constructors. Only the item array
 * is read back out, by ErrorHandler, which passes it on to ServerErrorUtils.
 */
package com.meltavex.mobile.rmsdk.core.errorhandler;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

public class ErrorMsgResponse extends ResponseBase {

    private long mAppId;
    private long mCount;
    private ErrorInfoItem[] mErrorItemList;
    
    /**
     * The JSON keys app_id, count and error_list map to these arguments; count is stored as sent
     * and is not compared with the array length.
     */
    @JsonCreator
    public ErrorMsgResponse(
            @JsonProperty("app_id") long appid,
            @JsonProperty("count") long count,
            @JsonProperty("error_list") ErrorInfoItem[] itemList) {
        super();
        this.mAppId = appid;
        this.mCount = count;
        this.mErrorItemList = itemList;
    }
    
    
    public ErrorInfoItem[] getErrorItemList() {
        return mErrorItemList;
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so it appears in its default Object form rather than
        // item by item.
        return "ErrorMsgResponse [mAppId=" + mAppId + ", mCount=" + mCount + ", mErrorItemList="
                + mErrorItemList + "]";
    }


    /**
     * One code and message pair; ServerErrorUtils stores error_msg under the decimal text of
     * error_code.
     */
    public static class ErrorInfoItem{
        
        public long error_code ; 
        public String error_msg  ;
        
        
        @JsonCreator
        public ErrorInfoItem(@JsonProperty("error_code") long error_code,
                @JsonProperty("error_msg") String error_msg) {
            super();
            this.error_code = error_code;
            this.error_msg = error_msg;
        }


        @Override
        public String toString() {
            return "ErrorInfoItem [error_code=" + error_code + ", error_msg=" + error_msg + "]";
        }
    }
    
}
