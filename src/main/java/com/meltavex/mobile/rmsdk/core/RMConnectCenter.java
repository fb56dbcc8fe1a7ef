/*
 * Single entry point of the SDK, tying together the OAuth flow, the typed request layer, the HTTP
 * client, error messages and stored login data. getInstance builds the instance once, requests
 * every privilege by default, sets OAuth as the expected login type and runs the consistency
 * check, which wipes stored data last saved as another type. setUserInfo writes a user into
 * AccessTokenManager and marks the login, getUserInfo rebuilds and caches that user from storage,
 * and logout clears the cache, storage, OAuth state and share caches. Requests go to BeanRequest,
 * either on the caller's thread or on a two-thread pool that reports through a listener.
 * setClientInfo must run before the app-key getters return anything.
 */
package com.meltavex.mobile.rmsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.AppInfo;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorHandler;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;
import com.meltavex.mobile.rmsdk.core.utils.StatUtil;
import com.meltavex.mobile.rmsdk.oauth.auth.RenRenOAuth;
import com.meltavex.mobile.rmsdk.oauth.beanrequest.BeanRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

/**
 * 连接中心，管理整个SDK的上线文，包括网络层，控制层等
 * 单例模式
 */
public class RMConnectCenter {

    private static final boolean DEBUG = false;

    private static final String TAG = "RMConnectCenter";
    private static RMConnectCenter mInstance;
    private RenRenHttpClient mHttpClient;
    private ErrorHandler mErrorHandler;
    private RenRenOAuth mRenRenOAuth;
    private Context mContext;
    /**
     * Created on the first asynchronous request and reused for every later one.
     */
    private ExecutorService mPool;
    /**
     * Cached logged-in user; while null, the next getUserInfo rebuilds it from AccessTokenManager.
     */
    private UserInfo mUserInfo;
    /**
     * Filled lazily, so read it only through getAccessTokenManager.
     */
    private AccessTokenManager mAccessTokenManager;
    private OnAccessTokenExpiredListener mOnAccessTokenExpiredListener;
    
    /**
     * 获取用户授权的精确范围
     */
    public String getRequestAccessScopes() {
        return RequestAccessScopes;
    }


    public boolean getSwitchUser() {
        return mSwitchUser;
    }
    
    
    /**
     * 控制当需要用户授权时用到的参数，会跳转到授权页面
     * @param requestAccessScopes 用户授权的范围，null时为全部权限，否则为特定权限的权限拼接
     * @param readOnly 未使用
     * @param switchUser 是否切换用户.
     */
    public void initOAuthRequest(
            String requestAccessScopes, boolean readOnly, boolean switchUser) {
        // Null means every privilege, taken from PrivilegeUtil as the full comma-separated list.
        if (requestAccessScopes == null) {
            RequestAccessScopes = PrivilegeUtil.getAllPrivileageScopes();
        } else {
            RequestAccessScopes = requestAccessScopes;
        }
        mSwitchUser = switchUser;
    }



    private AppInfo mAppInfo;
    private BeanRequest mBeanRequest;
    /**
     * Starts as the full scope list set in getInstance until initOAuthRequest replaces it.
     */
    private String RequestAccessScopes;
    private boolean mSwitchUser;


    /**
     * 获取单例，需要传入的参数
     * @param context 上下文
     */
    public static synchronized RMConnectCenter getInstance(Context context) {
        // Runs once per process; later calls return the same instance whatever context they pass.
        if (mInstance == null) {
            mInstance = new RMConnectCenter(context);
            mInstance.mRenRenOAuth = RenRenOAuth.getInstance(context);
            mInstance.mBeanRequest = BeanRequest.getInstance(context);
            mInstance.mHttpClient = RenRenHttpClient.getInstance(context);
            mInstance.mErrorHandler = new ErrorHandler(context);
            mInstance.RequestAccessScopes = PrivilegeUtil.getAllPrivileageScopes();
            // Declares OAuth as the expected login type before the check, so stored data whose
            // login was recorded as org is cleared here.
            AccessTokenManager.getInstance(context).setAuthType(AccessTokenManager.AUTH_TYPE_OAUTH);
            AccessTokenManager.getInstance(context).checkConsistent();
        }
        return mInstance;
    }




    /**
     * 设置登陆成功监听器
     */
    public void setLoginListener(LoginListener loginListener) {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.setLoginListener(loginListener);
        }
    }

    /**
     * 获取登陆成功监听器
     */
    public LoginListener getLoginListener() {
        if (mRenRenOAuth != null) {
            return mRenRenOAuth.getLoginListener();
        }
        return null;
    }

    /**
     * 设置授权验证监听器
     */
    public void setAuthVerifyListener(AuthVerifyListener authVerifyListener) {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.setAuthVerifyListener(authVerifyListener);
        }
    }
    
    
    
    /**
     * 设置accessToken过期监听器
     */
    public void setOnAccessTokenExpiredListener(OnAccessTokenExpiredListener onAccessTokenExpiredListener) {
        this.mOnAccessTokenExpiredListener = onAccessTokenExpiredListener;
    }


    public OnAccessTokenExpiredListener getOnAccessTokenExpiredListener() {
        return mOnAccessTokenExpiredListener;
    }

    /**
     * 获取SDKversion信息
     * @return String
     */
    public String getSDKVersion() {
        return "4.0.1";
    }
    
    public void setClientInfo(String apiKey, String appSecret, String appId) {
        // All three values are required; a null throws before mAppInfo is replaced.
        if (apiKey == null || appSecret == null || appId == null) {
            throw new IllegalArgumentException("arguments in setClientInfo can not be NULL");
        }
        mAppInfo = new AppInfo();
        mAppInfo.setApiKey(apiKey);
        mAppInfo.setAppSecret(appSecret);
        mAppInfo.setAppId(appId);
        //设置信息完毕，进行统计
        StatUtil.loginStat(mContext);
    }

    public void initFromLauncher(Activity activity) {
        LOGD("[micro client]: get param from intent");
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Reads an access token and scope handed over in the launching intent's extras;
                // nothing happens unless the token is non-empty.
                final String accessToken = intent.getStringExtra("access_token");
                final String scope = intent.getStringExtra("scope");
                if (!TextUtils.isEmpty(accessToken)) {
                    LOGD("[micro client]: get access token : " + accessToken + " scope : " + scope);
                    // Runs off the caller's thread. Old login data is cleared first so the new
                    // token is not mixed with a previous user, and then the token is stored and
                    // verified. A null scope falls back to every privilege, and user switching is
                    // turned on.
                    new Thread() {
                        @Override
                        public void run() {
                            logout();
                            setAccessToken(accessToken);
                            initOAuthRequest(scope, true, true);
                            LOGD("[micro client]: set accesstoken, verify complete");
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * 登录
     * @param activity 当前Activity
     */
    public void login(Activity activity) {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.login(activity);
        }
    }
    
    
    /**
     * 登录
     * @param activity 当前Activity
     * @param switchUser 是否允许切换用户
     */
    public void login(Activity activity, boolean switchUser) {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.login(activity, switchUser);
        }
    }



    /**
     * 登录, 带OAuth授权
     * @param activity 当前Activity
     */
    public void loginWithOAuth(Activity activity) {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.loginWithOAuth(activity);
        }
    }


    /**
     * 注册
     */
    public void registe() {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.registe();
        }
    }

    /**
     * 授权验证, 并获得accessToken
     */
    public void verify() {
        if (mRenRenOAuth != null) {
            mRenRenOAuth.verify();
        }
    }
    
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when there is no OAuth object to handle the result.
        if (mRenRenOAuth != null) {
            return mRenRenOAuth.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }


    /**
     * These keys must match the ones read back in onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mAppInfo != null) {
            outState.putString("apiKey", mAppInfo.getApiKey());
            outState.putString("appId", mAppInfo.getAppId());
            outState.putString("appSecret", mAppInfo.getAppSecret());
            outState.putLong("sdkTime", mAppInfo.getSDKStartTime());
        }
        if (mRenRenOAuth != null) {
            mRenRenOAuth.onSaveInstanceState(outState);
        }
    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // mAppInfo is replaced whenever a bundle is given; keys that were never saved come
            // back as null strings and a start time of 0.
            mAppInfo = new AppInfo();
            mAppInfo.setApiKey(savedInstanceState.getString("apiKey"));
            mAppInfo.setAppId(savedInstanceState.getString("appId"));
            mAppInfo.setAppSecret(savedInstanceState.getString("appSecret"));
            mAppInfo.setSDKStartTime(savedInstanceState.getLong("sdkTime"));
        }
        if (mRenRenOAuth != null) {
            mRenRenOAuth.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onResume() {
    }


    /**
     * 清除上次保存的登录信息
     */
    public void logout() {
        // The cache is dropped first, so a later getUserInfo rebuilds from the cleared storage and
        // returns null.
        mUserInfo = null;
        final AccessTokenManager atm = getAccessTokenManager();
        // clearUserLoginInfoByUid picks the file on its own, so the uid read here only fills the
        // argument.
        atm.clearUserLoginInfoByUid(atm.getUID());
        if (mRenRenOAuth != null) {
            mRenRenOAuth.logout();
        }
        CacheManager cache = CacheManager.getInstance(mContext);
        cache.removeCache(ShareActivity.SERIAL_KEY_FRIEND_LIST);
        cache.removeCache(ShareActivity.SERIAL_KEY_RECENT_AT);
    }


    private AccessTokenManager getAccessTokenManager() {
        if (mAccessTokenManager == null) {
            mAccessTokenManager = AccessTokenManager.getInstance(mContext);
        }
        return mAccessTokenManager;
    }


    /**
     * 获取登录状态
     */
    public boolean hasLogin() {
        return getAccessTokenManager().getLoginStatus();
    }


    /**
     * 获取登陆的用户Id
     */
    public long getUserId() {
        // Stays -1 when there is no OAuth object or when no session key or access token is stored.
        long uid = -1; //-1表示非法的用户Id
        // 判断是否登陆成功
        if (mRenRenOAuth != null) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                uid = userInfo.getUserId();
            }
        }
        return uid;
    }


    /***
     * 得到登陆用户的昵称.
     * @return 昵称.
     */
    public String getUsername() {
        String username = null;
        // 判断是否登陆成功
        if (mRenRenOAuth != null) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                username = userInfo.getUserName();
            }
        }
        return username;
    }


    public String getApiKey() {
        return mAppInfo != null ? mAppInfo.getApiKey() : null;
    }

    public String getSecret() {
        return mAppInfo != null ? mAppInfo.getAppSecret() : null;
    }

    public String getAppId() {
        return mAppInfo != null ? mAppInfo.getAppId() : null;
    }

    public long getSDKStartTime() {
        return mAppInfo != null ? mAppInfo.getSDKStartTime() : -1;
    }

    public boolean isNetworkAvailable() {
        return mHttpClient != null ? mHttpClient.isNetworkAvailable() : false;
    }


    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        final AccessTokenManager atm = getAccessTokenManager();
        final String sessinKey = atm.getSession();
        // A user is built only when a session key or an access token is stored; otherwise null is
        // returned and nothing is cached, so the next call checks storage again.
        if (sessinKey != null || atm.getAccessToken() != null) {
            mUserInfo = new UserInfo();
            mUserInfo.setSessionKey(sessinKey);
            // A missing uid becomes -1; a value that is still not a number after getUID makes
            // parseLong throw NumberFormatException.
            mUserInfo.setUserId(Long.parseLong(atm.getUID() == null ? "-1" : atm.getUID()));
            mUserInfo.setUserName(atm.getRealname());
            mUserInfo.setUserSecret(atm.getSecretKey());
            mUserInfo.setTicket(atm.getTicket());
            mUserInfo.setAccessToken(atm.getAccessToken());
            mUserInfo.setScope(atm.getScope());
            mUserInfo.setHeadUrl(atm.getHeadUrl());
        }
        return mUserInfo;
    }


    /**
     * 设置用户信息
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        // A null user is rejected with a RuntimeException before anything is cached or stored.
        if (userInfo == null) {
            throw new RuntimeException("userInfo CAN NOT be NULL");
        }
        mUserInfo = userInfo;
        final AccessTokenManager atm = getAccessTokenManager();
        // The AccessTokenManager setters skip null fields, so older stored values for those fields
        // stay in place.
        atm.setSecretKey(userInfo.getUserSecret());
        atm.setTicket(userInfo.getTicket());
        atm.setUID(String.valueOf(userInfo.getUserId()));
        atm.setSession(userInfo.getSessionKey());
        atm.setRealname(userInfo.getUserName());
        // The token is stored before setLoginStatus because that method reads it to record the
        // login type. With a token the type is OAuth, and the check in getInstance keeps the data;
        // without one the type is org, and that check clears the data in a new process.
        atm.setAccessToken(userInfo.getAccessToken());
        atm.setScope(userInfo.getScope());
        atm.setHeadUrl(userInfo.getHeadUrl());
        //设置登陆状态
        atm.setLoginStatus(true);
        // 设置用户信息到request 当中
        if (mBeanRequest != null) {
            // Hands the same user to BeanRequest when the request layer exists.
            mBeanRequest.setUserInfo(userInfo);
        }
    }


    public synchronized void setAccessToken(String accessToken) {
        final AccessTokenManager atm = getAccessTokenManager();
        // A null token is not stored, but verify still runs.
        atm.setAccessToken(accessToken);
        verify();
    }


    public AppInfo getAppInfo() {
        return mAppInfo;
    }


    public <T> T getResource(Class<T> resourceType, String url, String method, HttpEntity entity) throws RRException {
        if (mHttpClient != null) {
            // Returns null instead of throwing when there is no HTTP client.
            return mHttpClient.getResource(resourceType, url, method, entity);
        }
        return null;
    }



    /**
     * 更新错误信息列表
     */
    public void updateErrorMsgList() {
        if (mErrorHandler != null) {
            mErrorHandler.updateErrorMsgList();
        }
    }


    public String getErrorStringByCode(long error_code) {
        if (mErrorHandler != null) {
            return mErrorHandler.getErrorStringByCode(error_code);
        }
        return null;
    }


    public interface OnAccessTokenExpiredListener {
        void onExpired();
    }
    
    public interface LoginListener {
        public void onLoginSuccess();
        public void onLoginCanceled();
    }

    public interface AuthVerifyListener {
        public void onAuthVerifySuccess();
        public void onAuthVerifyFailed();
    }


    /**
     * 同步发送请求的操作,需要返回的类型都是命令实体中定义的返回结果的类型
     * @param request
     * @return 需要返回的类型,未初始化时返回null
     * @throws RRException
     */
    public <T> T request(RequestBase<T> request) throws RRException {
        // Blocks on the calling thread until BeanRequest returns; null is returned when the
        // request layer is absent.
        if (mBeanRequest != null) {
            return mBeanRequest.request(request);
        }
        return null;
    }


    /**
     * 异步发送单个请求，结果或异常通过listener回调
     * @param request
     * @param listener
     *
     */
    public <T extends ResponseBase> void request(final RequestBase<T> request, final ResponseListener<T> listener) {


        // Locking on this stops two first calls from each creating a pool. With two threads, at
        // most two requests run at once and the rest wait in the queue.
        synchronized (this) {
            if (mPool == null) {
                mPool = Executors.newFixedThreadPool(2);
            }
        }
        mPool.execute(new Runnable(){

            @Override
            public void run() {
                try {
                    // Calls the synchronous overload; the listener is invoked on a pool thread,
                    // not on the thread that submitted the request.
                    T response = request(request);
                    if (listener != null) {
                        listener.onComplete(response);
                    }
                } catch (RRException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onRRException(e);
                    }
                }
            }
        });
    }


    private RMConnectCenter(Context context) {
        mContext = context;
    }



    /**
     * The body is empty, so the debug messages built by callers are printed nowhere.
     */
    private static void LOGD(String message) {
    }
}
