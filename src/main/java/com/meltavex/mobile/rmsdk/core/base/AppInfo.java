/*
 * Mutable holder for the app's key, secret and id, plus an SDK start time in epoch milliseconds.
 */
package com.meltavex.mobile.rmsdk.core.base;

/**
 * 应用信息：api key, secret, app id
 */
public class AppInfo {

    /**
     * These String fields stay null until their setters run.
     */
    private String mApiKey;
    private String mAppSecret;
    private String mAppId;
    /**
     * Taken when the instance is built; setSDKStartTime replaces it.
     */
    private long mSDKStartTime = System.currentTimeMillis();

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public long getSDKStartTime() {
        return mSDKStartTime;
    }

    public void setSDKStartTime(long sdkStartTime) {
        mSDKStartTime = sdkStartTime;
    }
}
