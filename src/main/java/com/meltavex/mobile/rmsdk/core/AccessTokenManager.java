/*
 * Keeps one user's login data (session, ticket, uid, secret key, name, head URL, access token,
 * scope, login flag and login type) in a private SharedPreferences file named by the config prefix
 * plus the shared uid. The single instance is created lazily, and its constructor is always called
 * with a null uid, so the file name ends in an empty string. Setters skip null values and commit
 * at once through one cached editor, and getters return null or false when a key is absent.
 * setLoginStatus records the login type from whether an access token is already stored.
 * checkConsistent compares that stored type with the type given to setAuthType and wipes the data
 * when they differ.
 */
package com.meltavex.mobile.rmsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AccessToken管理器
 * 单例
 */
class AccessTokenManager {

    private static final boolean DEBUG = false;
    private static final String TAG = "AccessTokenManager";


    /**
     * Prefix of the preferences file name; init and clearUserLoginInfoByUid both append mUid to
     * it, so they open the same file.
     */
    private static final String RENREN_SDK_CONFIG = "renren_sdk_config_2_";
    private static final String RENREN_SDK_SESSION = "session";
    private static final String RENREN_SDK_TICKET = "ticket";
    private static final String RENREN_SDK_UID = "uid";
    private static final String RENREN_SDK_SECRET_KEY = "secret_key";
    private static final String RENREN_SDK_REAL_NAME = "real_name";
    private static final String RENREN_SDK_HEAD_URL = "head_url";
    private static final String RENREN_SDK_HASLOGIN = "haslogin"; //登陆状态
    private static final String RENREN_SDK_LOGIN_TYPE = "login_type"; //登陆类型
    private static final String RENREN_SDK_SCOPE = "scope"; //权限范围

    /**
     * Written under the login_type key by setLoginStatus and compared with mAuthType in
     * checkConsistent.
     */
    public static final String AUTH_TYPE_OAUTH = "OAuth";
    public static final String AUTH_TYPE_ORG = "org";



    private static AccessTokenManager gAccessTokenManager;
    private Context mContext;
    private SharedPreferences mSP;
    /**
     * One editor is obtained in init and shared by every setter; each setter commits it itself.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Static, so it is shared across instances; the constructor writes it and init turns null into
     * "".
     */
    private static String mUid;
    /**
     * Static login type expected by the caller; it stays null until setAuthType runs, and
     * checkConsistent then treats null as org.
     */
    private static String mAuthType;


    /**
     * 获取单例
     * @param context 上下文
     */
    public static AccessTokenManager getInstance(Context context) {
        // The context from the first call is kept for the life of the process; contexts passed
        // later are ignored.
        if (gAccessTokenManager == null) {
            gAccessTokenManager = new AccessTokenManager(context, null);
        }
        return gAccessTokenManager;
    }

    /**
     * 清除当前保存的用户登录数据
     */
    public void clearUserLoginInfoByUid(String uid) {
        // The uid argument is not read; the file is chosen from mUid, which is the same file mSP
        // uses.
        if (mUid == null) {
            mUid = "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(
                RENREN_SDK_CONFIG + mUid, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Nine keys are removed here; the head URL key stays in the file.
        editor.remove(RENREN_SDK_SESSION);
        editor.remove(RENREN_SDK_TICKET);
        editor.remove(RENREN_SDK_UID);
        editor.remove(RENREN_SDK_SECRET_KEY);
        editor.remove(RENREN_SDK_HASLOGIN);
        editor.remove(RENREN_SDK_REAL_NAME);
        editor.remove(RENREN_SDK_LOGIN_TYPE);
        editor.remove("access_token");
        editor.remove(RENREN_SDK_SCOPE);
        // commit writes synchronously, so the data is gone by the time this returns.
        editor.commit();
    }

    /**
     * 设置SessionId
     */
    public void setSession(String session) {
        if (null != session) {
            mEditor.putString(RENREN_SDK_SESSION, session);
            mEditor.commit();
        }
    }


    /**
     * 获取SessionId
     */
    public String getSession() {
        return mSP.getString(RENREN_SDK_SESSION, null);
    }



    /**
     * 设置ticket
     */
    public void setTicket(String ticket) {
        if (null != ticket) {
            mEditor.putString(RENREN_SDK_TICKET, ticket);
            mEditor.commit();
        }
    }


    /**
     * 获取ticket
     */
    public String getTicket() {
        return mSP.getString(RENREN_SDK_TICKET, null);
    }


    /**
     * 设置用户Id
     */
    public void setUID(String uid) {
        if (null != uid) {
            mEditor.putString(RENREN_SDK_UID, uid);
            mEditor.commit();
        }
    }


    /**
     * 获取用户Id
     * @return 返回uid
     */
    public String getUID() {
        // A stored value that parses as a long, e.g. "12345", is returned as is. Any other value
        // goes through decrypt, including a missing one, because parseLong(null) also throws
        // NumberFormatException. decrypt yields null for null or for a value it cannot decrypt.
        String uid = mSP.getString(RENREN_SDK_UID, null);
        try {
            Long.parseLong(uid);
        } catch (NumberFormatException e) {
          //解密
            uid = decrypt(uid);
        }
        return uid;
    }


    /**
     * 设置secret_key
     */
    public void setSecretKey(String secretKey) {
        if (null != secretKey) {
            mEditor.putString(RENREN_SDK_SECRET_KEY, secretKey);
            mEditor.commit();
        }
    }


    /**
     * 获取secret_key
     */
    public String getSecretKey() {
        return mSP.getString(RENREN_SDK_SECRET_KEY, null);
    }



    /**
     * 获取实名
     */
    public String getRealname() {
        return mSP.getString(RENREN_SDK_REAL_NAME, null);
    }

    /**
     * 设置实名
     */
    public void setRealname(String realname) {
        if (null != realname) {
            mEditor.putString(RENREN_SDK_REAL_NAME, realname);
            mEditor.commit();
        }
    }

    /**
     * 获取用户头像URL
     */
    public String getHeadUrl() {
        return mSP.getString(RENREN_SDK_HEAD_URL, null);
    }

    /**
     * 设置用户头像URL
     */
    public void setHeadUrl(String headUrl)
    {
        if(null != headUrl)
        {
            mEditor.putString(RENREN_SDK_HEAD_URL, headUrl);
            mEditor.commit();
        }
    }

    /**
     * 设置登录的状态
     * @param hasLogin true为登陆，false为未登陆
     */
    public void setLoginStatus(boolean hasLogin) {
        mEditor.putBoolean(RENREN_SDK_HASLOGIN, hasLogin);
        //设置登陆类型
        String type = null;
        // The type depends on the access token already stored, so setAccessToken must run before
        // this for a token login to be recorded as OAuth; with no token the login is recorded as
        // org.
        if(getAccessToken() != null) {
            //OAuth
            type = AUTH_TYPE_OAUTH;
        } else {
            type = AUTH_TYPE_ORG;
        }
        mEditor.putString(RENREN_SDK_LOGIN_TYPE, type);
        mEditor.commit();
    }


    /**
     * 获取登录状态
     */
    public Boolean getLoginStatus() {
        return mSP.getBoolean(RENREN_SDK_HASLOGIN, false);
    }

    /**
     * 设置OAuth AccessToken
     */
    public void setAccessToken(String accessToken) {
        if (null != accessToken) {
            mEditor.putString("access_token", accessToken);
            mEditor.commit();
        }
    }

    /**
     * 获取OAuth AccessToken
     */
    public String getAccessToken() {
        return mSP.getString("access_token", null);
    }

    /**
     * 设置权限范围
     */
    public void setScope(String scope) {
        if (null != scope) {
            mEditor.putString(RENREN_SDK_SCOPE, scope);
            mEditor.commit();
        }
    }

    /**
     * 获取权限范围
     */
    public String getScope() {
        return mSP.getString(RENREN_SDK_SCOPE, null);
    }
    
    
    /**
     * 设置当前的登陆类型
     */
    public void setAuthType(String type) {
        mAuthType = type;
    }

    /**
     * 检查当前登陆类型与设置的类型是否一致
     * 1，如果是一致的，继续使用
     * 2，如果是不一致的，清除旧数据
     */
    public boolean checkConsistent() {
        boolean consistent ;
        // Example: a stored type of org while mAuthType is OAuth gives false and clears the file;
        // a missing stored type also counts as a mismatch.
        String loginType = mSP.getString(RENREN_SDK_LOGIN_TYPE, null);
        //若为空，设置为默认的
        if (mAuthType == null) {
            mAuthType = AUTH_TYPE_ORG;
        }
        if (loginType != null && loginType.equals(mAuthType)) {
            consistent = true;
        } else {
            consistent = false;
        }
        if (!consistent) {
            clearUserLoginInfoByUid(mUid);
        }
        return consistent;
    }
    

    private void init() {
        if (mUid == null) {
            mUid = "";
        }
        // Mode 0 is Context.MODE_PRIVATE; the preferences and editor are fixed here, so later
        // changes to mUid do not move them.
        mSP = mContext.getSharedPreferences(RENREN_SDK_CONFIG + mUid, 0);
        mEditor = mSP.edit();
    }

    private AccessTokenManager(Context context, String uid) {
        this.mContext = context;
        this.mUid = uid;
        init();
    }

    private String decrypt(String src) {
        String result = null;
        try {
            if (null != src) {
                // Any exception is printed and turned into a null result instead of reaching the
                // caller.
                result = EncryptUtils.Decrypt(src, "YOUR_DECRYPT_KEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
