/*
 * Fetches server-supplied error messages through the connection center when the stored set is
 * stale, and looks up message text by numeric code. The constructor binds to the shared
 * ServerErrorUtils object for the context. updateErrorMsgList sends a synchronous request only
 * when needUpdate allows it, then hands the returned items to updateErrorInfo, which replaces the
 * stored table. getErrorStringByCode reads from that same store, so it sees the cached table until
 * an update has completed.
 */
package com.meltavex.mobile.rmsdk.core.errorhandler;

import android.content.Context;
import android.util.Log;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.util.Arrays;

/**
 * 提示语信息获取器
 */
public class ErrorHandler {

    private static final String TAG = "ErrorHandlerImpl";
    private static final boolean DEBUG = false; 
    private ServerErrorUtils mErrorUtils ; 
    private Context mContext;
    
    public ErrorHandler(Context context) {
        super();
        this.mContext = context;
        this.mErrorUtils = ServerErrorUtils.getInstance(context);
    }

    public void updateErrorMsgList(){
        boolean needupdate = mErrorUtils.needUpdate() ; 
        if(needupdate){
            ErrorMsgRequest errorRequest = new ErrorMsgRequest() ;
            try {
                ErrorMsgResponse resp = RMConnectCenter.getInstance(mContext).request(errorRequest) ;
                if(resp != null){
                    LOGD("[[getErrorMessage]]"+resp.toString()); 
                    ErrorMsgResponse.ErrorInfoItem[] items =  resp.getErrorItemList() ; 
                    if(items != null){
                        // getInstance returns the same cached object held in mErrorUtils, so this
                        // replaces the table that getErrorStringByCode reads.
                        ServerErrorUtils.getInstance(mContext).updateErrorInfo(Arrays.asList(items));
                    }
                }
            } catch (RRException e) {
                // A failed request leaves the old table and its timestamp unchanged, so the next
                // call retries as long as needUpdate still reports the data as stale.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null for negative codes and for codes missing from the stored table.
     */
    public String getErrorStringByCode(long errorCode){
        return mErrorUtils.getErrorStringByCode(errorCode) ;
   }
    
    private static void LOGD(String message){
        if(DEBUG){
            if(message == null){
              message = "";  
            }
            Log.d(TAG, message) ; 
        }
    }
    
}
