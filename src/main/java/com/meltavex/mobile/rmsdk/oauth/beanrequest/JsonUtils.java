/*
 * Turns JSON text into objects through one JsonMapper that is created on first use and then shared
 * by both methods. Each method returns null instead of throwing when the input is empty, the type
 * is null or parsing fails.
 */
package com.meltavex.mobile.rmsdk.oauth.beanrequest;

import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.core.json.JsonMapper;

public class JsonUtils {

    private static JsonMapper mapper;
    
    public static <T> T parse(String json, Class<T> valueType){
        T result = null;
        if(!TextUtils.isEmpty(json) && valueType != null){
            if(mapper == null){
                mapper = new JsonMapper();
            }
            try{
                result = mapper.readValue(json, valueType);
            }catch(Exception e){
                // Parse failures are printed and swallowed, so callers get null, the same as for
                // empty input.
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static RRFailureResponse parseError(String json){
    	RRFailureResponse result = null;
        if(!TextUtils.isEmpty(json)){
            if(mapper == null){
                mapper = new JsonMapper();
            }
            try{
                result = mapper.readValue(json, RRFailureResponse.class);
                // A body that maps to error code 0 with no message counts as no error, so a normal
                // success response yields null here.
                if(result != null && result.getErrorCode() == 0 && result.getErrorMessage() == null){
                	result = null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }
}
