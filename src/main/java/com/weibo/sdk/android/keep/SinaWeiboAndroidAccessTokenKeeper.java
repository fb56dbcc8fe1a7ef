package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Weibo access token, its expiry time and the user's uid in SharedPreferences, so the
 * next Init() can restore the session.
 */
public class SinaWeiboAndroidAccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void keepAccessToken(Context context, Oauth2AccessToken token, long uid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.putLong("uid", uid);
        // commit writes synchronously, so the values are stored before the next Init reads them.
        editor.commit();
    }

    public static void clear(Context context) {
        // Removes token, expiry and uid together, so getUid returns -1 afterwards.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Never null: with nothing kept, the token is empty and not a valid session.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref.getString("token", ""));
        // The uid is not part of the token; getUid reads it separately.
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }

    /**
     * -1 when no uid is kept.
     */
    public static long getUid(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong("uid", -1);
    }
}
