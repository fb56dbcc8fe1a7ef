/*
 * Bridges a native game layer to the Sina Weibo Android SDK through static state shared by all
 * methods. SetAppId feeds Init, which builds the Weibo instance, restores a saved token when its
 * session is still valid and starts the worker thread; Login then runs SSO authorization on that
 * thread. Data requests are posted to the worker thread's handler, call an SDK API object built
 * from the current token, and send responses through ParseServerResponse. Every outcome reaches
 * native code through one of the native callbacks: success, failure text, cancellation, or a JSON
 * string of loaded data. The API objects and s_uid are filled only by Init (with a valid saved
 * session) or by a successful login, so SetAppId, Init and then Login or a restored session must
 * come before any data request.
 */
package com.solsatra.GLSocialLib.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.keep.SinaWeiboAndroidAccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboAndroidGLSocialLib {
    public static final int LOGIN_REQUEST_CODE = 0x80cd;
    /**
     * Used to read, store and clear the persisted token and uid; it is set only by the
     * constructor, so an instance must exist before Init runs.
     */
    private static Context s_context = null;
    /**
     * Hosts the SSO authorization that Login starts.
     */
    private static Activity s_activity;
    private static Weibo s_weibo = null;
    /**
     * Created anew by each Login; onActivityResult forwards only to the latest one.
     */
    private static SsoHandler s_SsoHandler = null;
    /**
     * Passed to Weibo.getInstance in Init, so SetAppId must be called before Init.
     */
    private static String s_appId;
    private static String s_appSecret;
    /**
     * The one token shared by every API object; replaced on each login attempt and emptied by
     * Logout.
     */
    private static Oauth2AccessToken s_oauthAccessToken;
    /**
     * Each API object wraps the token current when it was built, so Init and a successful login
     * rebuild all four together.
     */
    private static AccountAPI s_accountAPI = null;
    private static UsersAPI s_usersAPI = null;
    private static FriendshipsAPI s_friendsAPI = null;
    private static StatusesAPI s_statusesAPI = null;
    /**
     * The worker whose handler runs Login, Logout and the data requests.
     */
    private static SinaWeiboAndroidGLSocialLibThread m_Thread;
    /**
     * -1 means unknown: it is filled from the keeper in Init or from the uid response after login,
     * and reset by Logout; the friend requests refuse to run while it is -1.
     */
    private static long s_uid = -1;
    /**
     * Passed together with the app id to Weibo.getInstance.
     */
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    // -----------------------------------------------------------------------------------------------------
    //	JAVA FUNCTIONS FORWARDED TO C++ LAND
    // -----------------------------------------------------------------------------------------------------
    public static native void nativeInit();

    // C++ function called when the log in was completed with success - don't need to send any params
    public static native void nativeOnSWDialogDidComplete();

    // C++ function called when an error occurred; sends a String param with a description what error occurred
    public static native void nativeOnSWFailWithError(String p_Error);

    // C++ function called when the log in was not completed but the dialog was dismissed - don't need to send any params
    public static native void nativeOnSWDialogDidNotComplete();

    // C++ function called when data was loaded
    public static native void nativeOnSWDataLoad(String p_Response);

    // -----------------------------------------------------------------------------------------------------
    //	SETTERS
    // -----------------------------------------------------------------------------------------------------
    public SinaWeiboAndroidGLSocialLib(Activity activity, Context context) {
        // The fields are static, so a later instance overwrites the activity and context seen by
        // every static method.
        s_activity = activity;
        s_context = context;
    }

    public static void SetAppId(String p_AppId) {

        Log.d("SinaWeiboAndroidGLSocialLib", "SetAppId()" + p_AppId);

        // update the AppId with the one received from C++ land
        s_appId = p_AppId;
    }

    public static void SetAppSecret(String p_AppSecret) {

        Log.d("SinaWeiboAndroidGLSocialLib", "SetAppSecret()");

        // update the AppSecret with the one received from C++ land
        s_appSecret = p_AppSecret;
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC LOG-IN METHODS
    // -----------------------------------------------------------------------------------------------------
    public static void Init() {

        // Builds the Weibo instance from the app id, then reads the token saved by an earlier
        // login.
        Log.d("SinaWeiboAndroidGLSocialLib", "Init()");

        s_weibo = Weibo.getInstance(s_appId, REDIRECT_URL);
        s_oauthAccessToken = SinaWeiboAndroidAccessTokenKeeper.readAccessToken(s_context);

        // An absent or expired saved token restores neither the uid nor the API objects, so the
        // user must go through Login before any request.
        if (s_oauthAccessToken.isSessionValid()) {
            s_uid = SinaWeiboAndroidAccessTokenKeeper.getUid(s_context);
            // Records the current Wi-Fi state in the SDK's static flag.
            Weibo.isWifi = Utility.isWifi(s_context);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            // Date reads getExpiresTime as epoch milliseconds; the formatted value is only logged.
            String date = sdf.format(new java.util.Date(s_oauthAccessToken.getExpiresTime()));
            Log.d("SinaWeiboAndroidGLSocialLib", "is auto-logged in");
            Log.d("SinaWeiboAndroidGLSocialLib", "access token expires at: " + date);
            // Create the APIs
            s_accountAPI = new AccountAPI(s_oauthAccessToken);
            s_usersAPI = new UsersAPI(s_oauthAccessToken);
            s_friendsAPI = new FriendshipsAPI(s_oauthAccessToken);
            s_statusesAPI = new StatusesAPI(s_oauthAccessToken);
        }

        // Login, Logout and the requests post to this thread's handler, which the thread creates
        // once it runs, so they must come after Init.
        m_Thread = new SinaWeiboAndroidGLSocialLibThread();
        m_Thread.start();
    }

    public static void Login() {
        // Authorization runs on the worker thread; native code hears of success only after
        // getCurrentUserId also obtains the uid.
        SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
            public void run() {
                Log.d("SinaWeiboAndroidGLSocialLib", "Login()");
                WeiboAuthListener listener = new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        String token = values.getString("access_token");
                        String expires_in = values.getString("expires_in");
                        // The shared token is replaced before the validity check, so even an
                        // invalid result overwrites a restored session.
                        s_oauthAccessToken = new Oauth2AccessToken(token, expires_in);

                        if (s_oauthAccessToken.isSessionValid()) {

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                            String date = sdf.format(new java.util.Date(s_oauthAccessToken.getExpiresTime()));
                            Log.i("SinaWeiboAndroidGLSocialLib", "access token expires at: " + date);
                            Log.i("SinaWeiboAndroidGLSocialLib", "Authorization successful.");

                            // Create the APIs
                            s_accountAPI = new AccountAPI(s_oauthAccessToken);
                            s_usersAPI = new UsersAPI(s_oauthAccessToken);
                            s_friendsAPI = new FriendshipsAPI(s_oauthAccessToken);
                            s_statusesAPI = new StatusesAPI(s_oauthAccessToken);

                            // get current user id, that will store the token and the uid in the Token Keeper
                            getCurrentUserId();
                        } else {

                            // Only the failure callback is sent here; nativeOnSWDialogDidComplete
                            // is never reached on this path.
                            Log.i("SinaWeiboAndroidGLSocialLib", "SinaWeiboError while authorizing. The generated accessToken isn't valid.");
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeiboError while authorizing. The generated accessToken isn't valid.");
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        // Both SDK error paths pass the exception's text to native code as the
                        // failure description.
                        Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError while authorizing:" + e.toString());
                        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                    }

                    @Override
                    public void onError(WeiboDialogError e) {
                        Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError while authorizing:" + e.toString());
                        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling is reported as did-not-complete, not as a failure.
                        Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError while authorizing: log in dialog has been cancelled.");
                        SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidNotComplete();
                    }
                };

                // The handler is kept in s_SsoHandler so onActivityResult can hand it the SSO
                // result later.
                s_SsoHandler = new SsoHandler(s_activity, s_weibo);
                s_SsoHandler.authorize(listener);
            }
        });
    }

    /**
     * Asks the account API for the logged-in uid; only when it arrives is the token saved with it
     * and completion sent, so a reported login always has both token and uid known.
     */
    private static void getCurrentUserId() {

        Log.d("SinaWeiboAndroidGLSocialLib", "GetUserId from log in request");

        RequestListener listener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    Log.d("SinaWeiboAndroidGLSocialLib", "after new JSONObject(paramString)");
                    // Example: {"uid":"1234"} sets s_uid to 1234. With no "uid" key, getString
                    // throws JSONException, caught below; with an empty uid and no "error" key,
                    // the else branch's getString("error") throws and ends in the same catch.
                    if (!json.has("error") && !json.getString("uid").isEmpty()) {
                        s_uid = Long.parseLong(json.getString("uid"));
                        // The keeper saves token and uid before native code is told of success, so
                        // the next Init can restore both.
                        SinaWeiboAndroidAccessTokenKeeper.keepAccessToken(s_context, s_oauthAccessToken, s_uid);
                        SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidComplete();
                    } else {
                        String error = json.getString("error");
                        Log.w("SinaWeiboAndroidGLSocialLib", "Error in log in request: " + error);
                        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + error);
                    }
                } catch (JSONException e) {
                    Log.w("SinaWeiboAndroidGLSocialLib", "Error when tokenizing json response: " + e.toString());
                    SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
                } catch (Exception e) {
                    // Catches anything else, such as Long.parseLong failing on a non-numeric uid,
                    // and reports it the same way.
                    Log.w("SinaWeiboAndroidGLSocialLib", "Error: " + e.toString());
                    SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
                }
            }

            @Override
            public void onIOException(IOException e) {
                Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
            }

            @Override
            public void onError(WeiboException e) {
                Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
            }
        };

        // Asynchronous: the listener above delivers the outcome; s_accountAPI was rebuilt by the
        // caller just before.
        s_accountAPI.getUid(listener);
    }


    /**
     * GameActivity.onActivityResult forwards the SSO result (LOGIN_REQUEST_CODE) here, which
     * completes the login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SinaWeiboAndroidGLSocialLib", "onActivityResult");
        // Null until the first Login, so results arriving earlier are ignored.
        if (s_SsoHandler != null) {
            s_SsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The API objects are built from this token object, so emptying it makes their requests fail
     * instead of acting as the logged-out user; s_uid goes back to unknown.
     */
    public static void Logout() {
        SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
            public void run() {
                Log.d("SinaWeiboAndroidGLSocialLib", "Logout()");

                // The saved token is cleared so the next Init does not restore this session.
                SinaWeiboAndroidAccessTokenKeeper.clear(s_context);
                s_oauthAccessToken.setToken("");
                // IsLoggedIn tests s_accountAPI, so dropping it makes that method return false.
                s_accountAPI = null;
                // Resetting the uid makes userFriendIds and userFriends refuse until the next
                // login.
                s_uid = -1;
            }
        });
    }

    public static boolean IsLoggedIn() {

        Log.d("SinaWeiboAndroidGLSocialLib", "isLoggedIn()");

        // the session is valid && the access token is valid
        if (s_accountAPI != null && s_oauthAccessToken != null && s_oauthAccessToken.isSessionValid()) {
            Log.d("SinaWeiboAndroidGLSocialLib", "s_oauthAccessToken is valid");
            return true;
        }

        Log.d("SinaWeiboAndroidGLSocialLib", "false");

        return false;
    }

    /**
     * Returns "" rather than null when there is no token or its session is invalid.
     */
    public static String GetAccessToken() {
        if (s_oauthAccessToken != null && s_oauthAccessToken.isSessionValid()) {
            return s_oauthAccessToken.getToken();
        }

        return "";
    }

    // -----------------------------------------------------------------------------------------------------
    //	PARSE RESPONSE METHODS
    // -----------------------------------------------------------------------------------------------------
    public static void ParseServerResponse(String response, String functionName) {
        // Any JSON object without an "error" key counts as success and is re-serialized with
        // toString, so native code may get different formatting from the raw response;
        // functionName only labels the log.
        Log.d("SinaWeiboAndroidGLSocialLib", "ParseServerResponse");
        try {
            // Check for an error in the response
            JSONObject json = new JSONObject(response);
            Log.d("SinaWeiboAndroidGLSocialLib", "after new JSONObject(response)");
            // Example: {"error":"x"} gives the failure "SinaWeibo Android SNS ERROR: x"; a body
            // that is not a JSON object throws JSONException and is reported through the catch.
            if (!json.has("error")) {
                // forward the response to C++ land
                SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad(json.toString());
            } else {
                String error = json.getString("error");
                Log.w("SinaWeiboAndroidGLSocialLib", "Error in " + functionName + " Request: " + error);
                SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + error);
            }
        } catch (JSONException e) {
            Log.w("SinaWeiboAndroidGLSocialLib", "Error when tokenizing json response: " + e.toString());
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
        } catch (Exception e) {
            Log.w("SinaWeiboAndroidGLSocialLib", "Error: " + e.toString());
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
        }
    }

    /**
     * Answers at once from the cached uid: 1234 sends "1234" to nativeOnSWDataLoad, while -1 sends
     * a failure.
     */
    public static void GetUserId() {
        if (s_uid != -1) {
            SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad(Long.toString(s_uid));
        } else {
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("uid is null");
        }
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC USER'S INFO REQUEST 
    // -----------------------------------------------------------------------------------------------------
    public static void GetUserData(final String p_uid) {

        // Only the empty case is checked here; p_uid must also parse as a decimal long for the
        // request in the posted runnable.
        if (p_uid.isEmpty()) {
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("uid is empty. You can't get the user data from an empty uid.");
        } else {
            SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
                public void run() {
                    Log.d("SinaWeiboAndroidGLSocialLib", "GetUserData()");

                    // create a listener that parses the response
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            // Routes the user record through the shared parser, which forwards it
                            // if it carries no "error" key.
                            SinaWeiboAndroidGLSocialLib.ParseServerResponse(response, "GetUserData");
                        }

                        @Override
                        public void onIOException(IOException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }

                        @Override
                        public void onError(WeiboException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }
                    };

                    // do the request
                    s_usersAPI.show(Long.parseLong(p_uid), listener);
                }
            });
        }
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC GET APP FRIENDS
    // -----------------------------------------------------------------------------------------------------
    public static void userAppFriendsIDs() {
        // Always fails at once through the native failure callback; no request is made.
        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: Don't know that it's supported on the latest API");
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC GET APP FRIENDS INFO
    // -----------------------------------------------------------------------------------------------------
    public static void userAppFriends() {
        // Always fails at once, the same as userAppFriendsIDs.
        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: Don't know that it's supported on the latest API");
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC GET USER'S FRIENDS 
    // -----------------------------------------------------------------------------------------------------
    public static void userFriendIds(final int page, final int count) {
        // s_uid is checked at call time but read again when the posted runnable runs.
        if (s_uid == -1) {
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("You must get your uid before calling getFriends request");
        } else {
            SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
                public void run() {
                    Log.d("SinaWeiboAndroidGLSocialLib", "userFriendIds()");

                    // create a listener that parses the response
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            // Friend ids go through the same error check as every other data
                            // response.
                            SinaWeiboAndroidGLSocialLib.ParseServerResponse(response, "userFriendIds");
                        }

                        @Override
                        public void onIOException(IOException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }

                        @Override
                        public void onError(WeiboException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }
                    };

                    // do the request only for current user
                    s_friendsAPI.friendsIds(s_uid, count, page, listener);
                }
            });
        }
    }

    /**
     * Like userFriendIds but asks for full friend records; note the SDK takes count before page,
     * the reverse of this method's parameters.
     */
    public static void userFriends(final int page, final int count, final boolean hasTrim) {
        if (s_uid == -1) {
            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError("You must get your uid before calling getFriends request");
        } else {
            SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
                public void run() {
                    Log.d("SinaWeiboAndroidGLSocialLib", "userFriends(" + page + "," + count + "," + hasTrim + ")");

                    // create a listener that parses the response
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            // Check for an error in the response
                            Log.i("SinaWeiboAndroidGLSocialLib", "userFriends:" + response);
                            // The raw response is logged in full before parsing.
                            SinaWeiboAndroidGLSocialLib.ParseServerResponse(response, "userFriends");
                        }

                        @Override
                        public void onIOException(IOException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }

                        @Override
                        public void onError(WeiboException e) {
                            Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                            SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                        }
                    };

                    // do the request only for current user
                    s_friendsAPI.friends(s_uid, count, page, hasTrim, listener);
                }
            });
        }
    }

    // -----------------------------------------------------------------------------------------------------
    //	PUBLIC POST FEED
    // -----------------------------------------------------------------------------------------------------
    public static void sendFeed(final String p_textToPost, final String p_filePath) {
        // No login or uid check here; this relies on s_statusesAPI having been built by Init or a
        // login.
        SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() {
            public void run() {
                Log.d("SinaWeiboAndroidGLSocialLib", "sendFeed");

                // create a listener that parses the response
                RequestListener listener = new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        SinaWeiboAndroidGLSocialLib.ParseServerResponse(response, "sendFeed");
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                    }

                    @Override
                    public void onError(WeiboException e) {
                        Log.w("SinaWeiboAndroidGLSocialLib", "SinaWeiboError:" + e.toString());
                        SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError(e.toString());
                    }
                };

                // Uploads the file at p_filePath with the text; the two fixed "0.0" strings fill
                // the remaining arguments, and the result passes through ParseServerResponse.
                s_statusesAPI.upload(p_textToPost, p_filePath, "0.0", "0.0", listener);
            }
        });
    }
}
