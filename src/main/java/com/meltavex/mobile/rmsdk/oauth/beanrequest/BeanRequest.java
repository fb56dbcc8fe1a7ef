/*
 * Singleton that sends a RequestBase. It copies the entity's parameters and adds the stored user's
 * token, an optional session key, the api key and the client info. It then signs them all, posts
 * them through RenRenHttpClient and binds the reply to the request's type. A server error in the
 * body is thrown as RRException with the server's code; when that code is ACCESS_TOKEN_EXPIRED,
 * RMConnectCenter's expiry listener is told first.
 */
package com.meltavex.mobile.rmsdk.oauth.beanrequest;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.RequestEntity;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发送请求实体：加上授权与签名参数，POST到REST服务器，把应答绑定为请求的返回类型
 */
public class BeanRequest {

    /** 服务器表示access token已过期的错误码 */
    public static final int ACCESS_TOKEN_EXPIRED = 2002;

    private static BeanRequest mInstance;
    private Context mContext;

    /**
     * The first call's context is kept; contexts passed in later calls are ignored.
     */
    public static synchronized BeanRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BeanRequest(context);
        }
        return mInstance;
    }

    private BeanRequest(Context context) {
        mContext = context;
    }

    /**
     * 不保存：每次请求都从RMConnectCenter读取用户，登出后便不再带上旧的access token
     */
    public void setUserInfo(UserInfo userInfo) {
    }

    public <T> T request(RequestBase<T> request) throws RRException {
        RMConnectCenter center = RMConnectCenter.getInstance(mContext);
        RequestEntity entity = request.getRequestEntity();
        // Copied, so the request's own entity is left unchanged by the keys added below.
        Bundle params = new Bundle(entity.getBasicParams());
        // 每次都重新读取：重启后与首次验证时setUserInfo尚未调用
        UserInfo user = center.getUserInfo();
        String token = user != null ? user.getAccessToken() : null;
        if (token != null) {
            params.putString("access_token", token);
        }
        // Added only for requests marked with @NeedSessionKey; when the user has no session key,
        // the access token is used instead.
        if (request.needSessionKey() && user != null) {
            params.putString("session_key", user.getSessionKey() != null ? user.getSessionKey() : String.valueOf(token));
        }
        if (center.getApiKey() != null) {
            params.putString("api_key", center.getApiKey());
        }
        params.putString("client_info", EnvironmentUtil.getInstance(mContext).getClientInfo());
        // Signed last, after every other key is in place, because a key added afterwards would not
        // be covered by sig.
        params.putString("sig", sign(params, center.getSecret()));

        String body = RenRenHttpClient.getInstance(mContext).post(params, entity.getFileItems(), entity.getContentType());
        // The body is checked for an error object before binding, because the client returns
        // error-status replies as text.
        RRFailureResponse failure = JsonUtils.parseError(body);
        if (failure != null) {
            if (failure.getErrorCode() == ACCESS_TOKEN_EXPIRED && center.getOnAccessTokenExpiredListener() != null) {
                center.getOnAccessTokenExpiredListener().onExpired();
            }
            throw new RRException(failure.getErrorCode(), failure.getErrorMessage());
        }
        T result = JsonUtils.parse(body, request.getGenericType());
        // A null bind result becomes PARSE_ERROR, with the whole body in the message.
        if (result == null) {
            throw new RRException(RRException.PARSE_ERROR, "Unable to parse the response: " + body);
        }
        return result;
    }

    /**
     * 签名：按键排序的k=v串接上secret后的MD5
     */
    private static String sign(Bundle params, String secret) {
        // Sorts whole key=value strings, then appends the secret; for example, {v: 1.0, format:
        // json} with secret S hashes the text format=jsonv=1.0S.
        List<String> pairs = new ArrayList<String>();
        for (String key : params.keySet()) {
            pairs.add(key + "=" + params.get(key));
        }
        Collections.sort(pairs);
        StringBuilder text = new StringBuilder();
        for (String pair : pairs) {
            text.append(pair);
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, giving 32
                // characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
