/*
 * Records, per user, whether login went through SSO and from which client variant, and relays
 * logout broadcasts to match. setLoginFromHD stores the variant flag and marks the login as SSO,
 * and logout removes both flags. onReceive sends RENREN_SSO_LOGOUT_BROADCAST only when the SSO
 * flag is set and the incoming action matches the stored variant. The flags live in a private
 * SharedPreferences file whose name ends with the current user id, so they must be written and
 * read while the same user id is current.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

public class LogoutBroadCastDispactcher extends BroadcastReceiver {
    public static final String RENREN_MOBILE_LOGOUT_BROADCAST = "com.meltavex.renren_account_manager.RENREN_MOBILE_LOGOUT_BROADCAST";

    public static final String RENREN_MOBILE_HD_LOGOUT_BROADCAST = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGOUT_BROADCAST";

    public static final String RENREN_SSO_LOGOUT_BROADCAST = "com.meltavex.sso.RENREN_LOGOUT_BROADCAST";

    private static final String RENREN_SDK_LOGIN_INFO = "renren_sdk_login_info_";

    private static final String RENREN_SDK_KEY_IS_HD = "isFromHD";

    private static final String RENREN_SDK_KEY_IS_SSO = "isSSO";

    /**
     * Always sets the SSO flag to true along with the variant, so calling this is what enables
     * forwarding in onReceive.
     */
    public static void setLoginFromHD(Context context, boolean isHD) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(RENREN_SDK_KEY_IS_HD, isHD);
        editor.putBoolean(RENREN_SDK_KEY_IS_SSO, true);
        editor.commit();
    }

    public static boolean getIsLoginFromHD(Context context) {
        SharedPreferences sp = getSP(context);
        // A missing flag reads as false, which onReceive treats as the standard variant.
        return sp.getBoolean(RENREN_SDK_KEY_IS_HD, false);
    }

    public static boolean isLoginFromSSO(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(RENREN_SDK_KEY_IS_SSO, false);
    }

    public static void logout(Context context) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        // Removing the keys gives the same reads as writing false, because both getters default to
        // false.
        editor.remove(RENREN_SDK_KEY_IS_HD);
        editor.remove(RENREN_SDK_KEY_IS_SSO);
        editor.commit();
    }

    private static SharedPreferences getSP(Context context) {
        RMConnectCenter rm = RMConnectCenter.getInstance(context);
        // The file name follows the user id; for example, user 42 reads the file ending in 42. A
        // different current user sees an empty file, so every flag reads false.
        long userId = rm.getUserId();
        return context.getSharedPreferences(RENREN_SDK_LOGIN_INFO + userId,
                Context.MODE_PRIVATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Without the SSO flag neither branch runs, so a login made any other way ignores both
            // logout actions.
            if (action != null && isLoginFromSSO(context)) {
                if (action.equals(RENREN_MOBILE_LOGOUT_BROADCAST)
                        && !getIsLoginFromHD(context)) {
                    // 当前 app 是从人人去登陆并且当前是标准版登陆
                    // 收到标准版退出的广播发给持有 app
                    sendLogoutBroadCast(context);
                } else if (action.equals(RENREN_MOBILE_HD_LOGOUT_BROADCAST)
                        && getIsLoginFromHD(context)) {
                    // 当前 app 是从人人去登陆并且当前是 HD 版登陆
                    // 收到 HD 版退出的广播发给持有 app
                    sendLogoutBroadCast(context);
                }
            }
        }
    }

    private void sendLogoutBroadCast(Context context) {
        Intent intent = new Intent();
        intent.setAction(RENREN_SSO_LOGOUT_BROADCAST);
        context.sendBroadcast(intent);
    }
}
