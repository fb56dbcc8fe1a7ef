/*
 * Mutable record of the logged-in user, filled by the login flow and read again by BeanRequest on
 * every call.
 */
package com.meltavex.mobile.rmsdk.core.base;

/**
 * 登录用户的信息
 */
public class UserInfo {

    /**
     * Stays 0 until setUserId runs; the String fields stay null until set.
     */
    private long mUserId;
    private String mUserName;
    private String mHeadUrl;
    /**
     * Sent as session_key for requests that need one.
     */
    private String mSessionKey;
    private String mUserSecret;
    private String mTicket;
    /**
     * Sent as access_token by BeanRequest. It is also used as session_key when a request needs one
     * and no session key is set.
     */
    private String mAccessToken;
    /**
     * SSO fills this from the login result's scopes extra.
     */
    private String mScope;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        mHeadUrl = headUrl;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public void setSessionKey(String sessionKey) {
        mSessionKey = sessionKey;
    }

    public String getUserSecret() {
        return mUserSecret;
    }

    public void setUserSecret(String userSecret) {
        mUserSecret = userSecret;
    }

    public String getTicket() {
        return mTicket;
    }

    public void setTicket(String ticket) {
        mTicket = ticket;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getScope() {
        return mScope;
    }

    public void setScope(String scope) {
        mScope = scope;
    }
}
