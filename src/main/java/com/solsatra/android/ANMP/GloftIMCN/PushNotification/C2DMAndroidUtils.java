/*
 * Handles push notifications for the game: it reads launch intents that carry notification data,
 * registers with C2DM, gets access tokens from an auth service whose host is looked up by service
 * name, registers the device endpoint, sends and deletes delayed pushes, and raises status-bar
 * notifications. Init must run first, because most methods read mContextReference and mThis. Each
 * request type records its outcome in an mErrorCode slot indexed by a REQUEST_ constant.
 * Asynchronous jobs end in RequestCallBack, which reports to nativeCallBack and may set an
 * AlarmManager broadcast; onReceive routes that broadcast back to the matching async starter.
 * Credentials persist in Prefs under the PREF_ keys: the offline user backs self-sent pushes and
 * the online user backs SendPush.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftIMCN.GLUtils.Device;
import com.solsatra.android.ANMP.GloftIMCN.GLUtils.SUtils;
import com.google.android.c2dm.C2DMessaging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BroadcastReceiver so that the single mThis instance can be registered for retry alarms
 * and can own the inner AsyncTask classes, which need an enclosing instance. Everything else here
 * is static.
 */
public class C2DMAndroidUtils extends BroadcastReceiver
{
  /**
   * Target component for play and launch intents in getLaunchIntent, and the first part of the
   * generated device identity in getRandomCredential.
   */
  private static final String GMM_PACKAGE_NAME = "com.solsatra.android.ANMP.GloftIMCN";
  private static final String GMM_CLASS_NAME = "com.solsatra.android.ANMP.GloftIMCN.GameActivity";

  /**
   * Connect timeout in milliseconds (5 s) that getHttpsURLConnection applies to every HTTPS
   * request.
   */
  public final static int HTTP_TIMEOUT = 5000;

  /**
   * Status 200 counts as success in every HTTP call here. 409 is also accepted by PostJanusToken.
   * 404 means an unknown user in sendPushToServer but counts as already deleted in
   * deletePushFromServer.
   */
  public final static int HTTP_REGISTER_OK = 200;
  public final static int HTTP_ALREADY_REGISTER = 409;
  public final static int HTTP_ENDPOINT_NOT_FOUND = 404;
  public final static int HTTP_INTERNAL_SERVER_ERROR = 500;

  /**
   * Indexed by nativescocialType(). The chosen entry is both the credential_type sent for the
   * online login and the prefix of the stored online id; for example, index 0 and user 42 give
   * "facebook:42".
   */
  public static String TXT_SCOCIAL_TYPES[] = {"facebook","weibo"};

  public static boolean useCustomIcon = false;
  public static String CustomIconName = null;

  // Push Notification Consts
  public static final String SENDER_ID = "push-sender@mail.example";
  /**
   * Marker strings returned in place of a message id: "p" means the send was queued for
   * AsyncSendPush and its id arrives later through nativeCallBack, "e" means failure. Callers
   * compare them with compareTo.
   */
  public static final String SEND_PUSH_CODE_PENDING = "p";
  public static final String SEND_PUSH_CODE_ERROR = "e";

  /**
   * Default base of the service-locator lookup. GetPandoraURLService lets the system property
   * "pandora.service.url" override it.
   */
  final static String PANDORA_SERVICE_URL = "http://pandora.example:20000";
  final static String CLIENT_ID = "YOUR_CLIENT_ID";
  final static String ANDROID_USER_TYPE = "android";
  final static String TRANSPORT = "c2dm";
  
  /**
   * Set when a lookup throws UnknownHostException (no network) or when the locator answers with a
   * non-200 status or an empty body.
   */
  final static int ERROR_INTERNET_NOT_AVAILABLE = 2020;
  final static int ERROR_PANDORA_NOT_AVAILABLE = 2021;
  
  /**
   * PN_REQUEST_ID is written into the caller's bundle and echoed back in the async result so a "p"
   * return can be matched to its final message id.
   */
  final static String PN_REQUEST_ID = "pn_request_id";
  final static String PN_PUSH_RESULT = "pn_result";
  /**
   * Push types understood by getLaunchIntent and isTypeBlock.
   */
  public final static String PN_TYPE_PLAY = "play";
  public final static String PN_TYPE_LAUNCH = "launch";
  public final static String PN_TYPE_INFO = "info";
  public final static String PN_TYPE_URL = "url";

  // PN SharedPreferences keys (PREF_)
  final static String PREF_USER = "UserID";
  final static String PREF_RANDOM_USER = "RandomUserID";
  final static String PREF_RANDOM_USER_TOKEN = "RandomUserToken";
  final static String PREF_USER_TOKEN = "UserIDToken";
  /**
   * Next status-bar notification slot, kept between 0 and MAX_NOTIFICATION_ON_BAR - 1 by
   * generateNotification.
   */
  final static String PREF_NOTIFICATION_ID = "notificationID";

  /**
   * Intent extra and mData keys. pn_launch_game records 1 when the payload arrived with a cold
   * start through Init and 0 when it arrived through onNewIntent.
   */
  final static String EXTRA_PN_LAUCH_GAME = "pn_launch_game";
  final static String EXTRA_AUTO_START_GAME = "pn_goto_multiplayer";
  final static String EXTRA_DATA_BUNDLE = "pn_data_bundle";
  /**
   * Service names passed to the locator: "message" for endpoints and pushes, "auth" for tokens and
   * device info.
   */
  final static String MESSAGE_SERVICE = "message";
  final static String AUTH_SERVICE = "auth";

  // errors codes
  final static int ERROR_UNKNOWN = 9999;
  /**
   * Error codes stored in mErrorCode per request type. The 1000 range covers bad input, 2000
   * covers Google token and network state, 3001 a rejected login, and 4001/4002 server answers.
   */
  final static int ERROR_FEATURE_NOT_SUPPORTED = 1000;
  final static int ERROR_INVALID_JANUS_TOKEN = 1002;
  final static int ERROR_INVALID_REPLACE_LABEL = 1003;
  final static int ERROR_INVALID_NOTIFICATION_ID = 1004;
  final static int ERROR_MALFORMED_NOTIFICATION = 1005;
  final static int ERROR_NO_DELAY_NOTIFICATION = 1006;
  static final int ERROR_GOOGLE_ACCOUNT_MISSING = 2000;
  static final int ERROR_GOOGLE_TOKEN_NOT_READY = 2001;  // C2DM token is not ready or registered
  static final int ERROR_GOOGLE_TOKEN_FAIL = 2002;  // C2DM registration failed
  static final int ERROR_INVALID_USER = 1001;
  static final int ERROR_JANUS_INVALID_LOGGIN = 3001;
  static final int ERROR_USER_NOT_FOUND = 4001;
  static final int ERROR_INVALID_SERVER_RESPONSE = 4002;

  /**
   * Zero, so every mErrorCode slot reads as no error until something sets it, because int arrays
   * start at 0.
   */
  static final int NO_ERROR = 0;

  // status flags returned by GetStatus
  static final int STATUS_READY = 0;
  static final int STATUS_ERROR_GOOGLE_TOKEN = 1;
  static final int STATUS_ERROR_DEVICE_CREDENTIAL = 2;
  static final int STATUS_ERROR_USER_CREDENTIAL = 4;

  /**
   * mPendingRequestID is incremented and then reduced modulo this value, so request ids run 1, 2,
   * …, 511, 0, 1, … and repeat after 512 sends.
   */
  static final int MAX_PENDING_REQUEST = 512;

  /**
   * Keys of the job Bundle handed to the async tasks. The same bundle rides inside the retry
   * broadcast, so JOB_RETRY and JOB_BACKOFF carry over between attempts.
   */
  static final String JOB_USER_ID = "juid";
  static final String JOB_LABEL = "jlbl";
  static final String JOB_BODY = "jbdy";
  static final String JOB_DELAY = "jdly";
  static final String JOB_TOKEN = "jtkn";
  static final String JOB_EXTRA = "jxtr";
  static final String JOB_REQUEST = "jrqst";
  static final String JOB_PUSH_ID = "jphid";
  static final String JOB_BACKOFF = "jbckff";
  static final String JOB_RETRY = "jrtry";
  static final String JOB_USER_PASS = "jusrpss";

  /**
   * Extras of the retry broadcast: the request type that onReceive switches on, and the job bundle
   * to re-run.
   */
  static final String REQUEST_TYPE = "pn_rqstType";
  static final String REQUEST_PARAM = "pn_rqstParams";

  /**
   * Request ids index mErrorCode and mListenerEnabled and are passed to nativeCallBack.
   * REQUEST_DEVICE_CREDENTIAL (0) and REQUEST_USER_CREDENTIAL (1) also index mJanusTokenOK.
   */
  public static final int REQUEST_DEVICE_CREDENTIAL = 0;
  public static final int REQUEST_USER_CREDENTIAL = 1;
  public static final int REQUEST_SEND_PUSH = 2;
  public static final int REQUEST_DELETE_PUSH = 3;
  public static final int REQUEST_LOGOUT_USER_CREDENTIAL = 4;
  public static final int REQUEST_GOOGLE_TOKEN = 5;
  static final int REQUEST_UNKNOWN = 6;

  /**
   * Size of the per-request arrays; it must stay above the largest request id (6), or setErrorCode
   * and RequestCallBack index out of bounds.
   */
  static final int REQUEST_COUNT = 7;

  /**
   * First retry delay in milliseconds. RequestCallBack doubles it for each later retry: 20 s, 40
   * s, 80 s, and so on.
   */
  public static final int REQUEST_BACKOFF = 20000;
  
  /**
   * Starting JOB_RETRY for async sends. RequestCallBack decrements it on each failure and stops at
   * 0, so there are three attempts in all: the first try plus two scheduled retries.
   */
  static final int RETRY_MAX_SEND_PUSH = 3;  // try 3 times
  static final int RETRY_MAX_DELETE_PUSH = 3;  // try 3 times
  
  /**
   * RESULT_FAIL (-1) also doubles as the JOB_RETRY value meaning "retry forever", and
   * RESULT_SUCCESS (0) as the exhausted count.
   */
  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_FAIL = -1;       // try later
  public static final int RESULT_FAIL_NO_RETRY = -2; 

  /**
   * True between InstallerInit and InstallerOnFinish. While it is set, isTypeBlock reports play
   * and launch pushes as blocked.
   */
  private static boolean mInstallerRunning = false;
  /**
   * Weak so the activity can still be collected; get() then returns null, and the methods that use
   * it assume the activity is alive.
   */
  public static WeakReference<Activity> mContextReference;
  /**
   * Created only by Init. It is the receiver passed to register and unregister, and the outer
   * instance for the AsyncTask jobs.
   */
  static C2DMAndroidUtils mThis; 
  /**
   * Payload of the last notification launch, or whatever SetBundleData stored. GetBundleData and
   * GetUserID read it.
   */
  public static Bundle mData; 
  
  /**
   * Set true by Init and InstallerOnCreate before they parse the intent, and false by onNewIntent,
   * so initWithIntent can record how the payload arrived.
   */
  private static boolean mGameLaunched = false; 
  private static boolean mHasNotification = false;
  private static boolean autoStartGame = false;
  /**
   * Counter behind async request ids. It is shared by SendPush and SendPushToMyself and is not
   * synchronized.
   */
  static int mPendingRequestID = 0;
  /**
   * Caches service name to host, so the locator is asked only once per service until Init builds a
   * new map.
   */
  static HashMap<String, String> mCacheUrl;  
  /**
   * Ids of remote pushes sent to the offline user itself, deleted again by CancelRemote. All
   * access synchronizes on the list object.
   */
  static ArrayList<String> mRemotePushID;
  /**
   * Set by the remote branch of SendPushToMyself and cleared by SendPush. sendPushToServer reads
   * it when it runs, so an async send sees whatever value is current at that moment.
   */
  private static boolean mSendToMyself = false;
  final static String KEY_USERNAME = "username";
  final static String KEY_LOCAL_ID = "lID";
  final static String KEY_TYPE = "type";
  final static String KEY_URL = "url";
  final static String KEY_SUBJECT = "subject";
  final static String KEY_BODY = "body";
  final static String PN_PUSH_ID = "pn_push_id";
  /**
   * Notification ids wrap within 0..31, so a 33rd notification reuses the first slot and replaces
   * it on the bar.
   */
  final static int MAX_NOTIFICATION_ON_BAR=32;
  /**
   * Action of the retry broadcast that RequestCallBack schedules and onReceive handles.
   */
  final static String RETRY_INTENT_FILTER = "com.solsatra.android.ANMP.GloftIMCN.PN_RETRY_REGITER_ACTION";
  // Google Tokens management
  static boolean isGoogleTokenOK = false;

  // Janus User Tokens management
  /*
   * Now only two possible users:
   *   Index 0: Random Offline User, created the first time and used always (anonymous)
   *   Index 1: Online User, created after the social login
   */
  static boolean mJanusTokenOK[] = new boolean[2];

  /**
   * Entry point for the game activity. It stores the context and receiver, resets the URL cache
   * and push-id list, prepares native code, Prefs and the theme, then treats the activity's own
   * intent as a cold-start notification launch.
   */
  public static void Init(Activity context)
  {
    mContextReference = new WeakReference<Activity>(context);
    mThis = new C2DMAndroidUtils();
    LocalPushManager.Init();
    // A fresh map drops any host cached before this Init.
    mCacheUrl = new HashMap<String, String>();
    mRemotePushID = new ArrayList<String>();
    nativeInit();
    Prefs.init(context);
    initTheme(context);

    // Set before initWithIntent so the payload records pn_launch_game = 1.
    mGameLaunched = true;
    initWithIntent(context.getIntent());
  }

  /**
   * Payload from an intent that arrives while the activity runs is parsed only when notifications
   * are enabled in Prefs. It is then marked pn_launch_game = 0.
   */
  public static void onNewIntent(Intent intent){
    boolean enabled = Prefs.isEnabled(mContextReference.get());
    mGameLaunched = false;
    if(enabled){
      initWithIntent(intent);
    }
  }

  /**
   * Copies a notification payload from a launch intent into a new mData. For example, extras with
   * pn_goto_multiplayer=true and pn_data_bundle {friend_id: "7"} give mData {friend_id: "7",
   * pn_launch_game: 1 or 0, pn_goto_multiplayer: 1}. Intents without extras, or relaunched from
   * recents history, leave mData, autoStartGame and mHasNotification unchanged.
   */
  static
  void initWithIntent(Intent intent) {
    if(intent != null){
      Bundle extras = intent.getExtras();
      if(extras != null){
        int flags = intent.getFlags();

        // skip intents relaunched from history (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY = 0x100000)
        if((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
          // Any intent that has extras and is not from history sets mHasNotification, even if it
          // carries no push keys.
          autoStartGame = extras.getBoolean(EXTRA_AUTO_START_GAME, false);
          mData = new Bundle();
          Bundle data = extras.getBundle(EXTRA_DATA_BUNDLE);
          if(data != null){
            mData.putAll(data);
          }
          mHasNotification = true;

          mData.putInt(EXTRA_PN_LAUCH_GAME, mGameLaunched? 1 : 0);
          mData.putInt(EXTRA_AUTO_START_GAME, autoStartGame ? 1 : 0);
          // Takes the two push keys out of the extras bundle once they are copied.
          extras.remove(EXTRA_AUTO_START_GAME);
          extras.remove(EXTRA_DATA_BUNDLE);
        }
      }
    }
  }
  
  /**
   * Registration runs only on Android 2.2 (API 8) and later. Without a stored registration id it
   * starts C2DM registration and marks the token NOT_READY. The credential methods accept
   * NOT_READY as well as NO_ERROR, and setGoogleTokenReady clears it once registration completes.
   */
  private static void requestC2DMToken() 
  {
    if(mIsFirmwareBefore22) 
    {
      setErrorCode(REQUEST_GOOGLE_TOKEN, ERROR_FEATURE_NOT_SUPPORTED );
      isGoogleTokenOK = false;
      return;
    }
    
   String regId = C2DMessaging.getRegistrationId(mContextReference.get());
    
    // register c2dm 
    if( isEmptyOrNull(regId)) 
    {
      C2DMessaging.register(mContextReference.get(),SENDER_ID);
      setErrorCode(REQUEST_GOOGLE_TOKEN, ERROR_GOOGLE_TOKEN_NOT_READY);
    } 
    else 
    {      
      isGoogleTokenOK = true;
    }
  }
  
  /**
   * Sets only the context reference. mThis, Prefs and the theme are set up by Init, so the async
   * methods need Init to have run.
   */
  public static void InstallerInit(Activity context){
    mContextReference = new WeakReference<Activity>(context);

    mInstallerRunning=true;
  }

  /**
   * Treats the installer's intent as a cold-start notification launch, then makes sure a C2DM
   * registration is requested.
   */
  public static void InstallerOnCreate(Intent sender){
    mGameLaunched = true;
    initWithIntent(sender);
    requestC2DMToken();
  }

  public static void InstallerOnDownload(Activity context){
    clearNotification(context);
  }

  /**
   * Picks up a registration id that arrived while the installer ran, then ends the block on play
   * and launch pushes.
   */
  public static void InstallerOnFinish() {
    String regId = C2DMessaging.getRegistrationId(mContextReference.get());
    
    if( !isEmptyOrNull( regId ) )
    {
      isGoogleTokenOK = true;
    }
    
    mInstallerRunning=false;
  }

  public static void VideoOnCreate() {
  }  

  /**
   * For example, while the installer runs, "play" returns true and "info" returns false. Once
   * InstallerOnFinish has run, every type returns false.
   */
  public static boolean isTypeBlock(String type){
    return mInstallerRunning && type != null &&
        (type.equals(PN_TYPE_PLAY) || type.equals(PN_TYPE_LAUNCH)) ;
  }

  public static boolean isAutostart(){
    return autoStartGame;
  }

  /**
   * Builds the intent a notification opens. type must not be null. It returns null for an unknown
   * type and for a "url" push whose url is empty or cannot be parsed. Play and launch target the
   * game activity with SINGLE_TOP | CLEAR_TOP, and play adds the auto-start extra that
   * initWithIntent later reads.
   */
  public static Intent getLaunchIntent(Context context, String message, String type, String url, Bundle extras){
    Intent intent = null;
    if(type.equals(PN_TYPE_INFO)){
      // An info push opens an empty intent, so it carries only its text.
      intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } else if(type.equals(PN_TYPE_URL)){
      if(!isEmptyOrNull(url)){
        try{
          intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch(Exception e){

        }
      }
    } else if( type.equals(PN_TYPE_PLAY) || type.equals(PN_TYPE_LAUNCH) ){
        intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);      
        intent.setClassName(GMM_PACKAGE_NAME, GMM_CLASS_NAME);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        if(extras != null){
          intent.putExtra(EXTRA_DATA_BUNDLE, extras);
        }
        if(type.equals(PN_TYPE_PLAY)){
          intent.putExtra(EXTRA_AUTO_START_GAME, true);
        }
      }
    return intent;
  }

  // signature for display push notification
  public static void generateNotification(Context context, String msg, String title, Intent intent) {
    // Used as the notification timestamp.
    long when = System.currentTimeMillis();

    SharedPreferences settings = Prefs.get(context);
    // The stored slot is both the notification id and the PendingIntent request code, so each of
    // the 32 slots keeps its own PendingIntent.
    int notificatonID = settings.getInt(PREF_NOTIFICATION_ID, 0);

    // Initialized here as well as in Init, so a notification built without Init having run still
    // has PushTheme set up.
    initTheme(context);
    
    PushBuilder pb = PushBuilder.getBuilder(context);
    
    pb.setTitle(title);
    pb.setMessage(msg);
    pb.setTime(when);
    
    // A null intent still yields a tappable notification that opens nothing specific.
    if( intent == null ) intent = new Intent(); // unknown type: shown like an info push
    pb.setContentIntent( PendingIntent.getActivity(context,notificatonID, intent, 0) );
    pb.setAutoCancel(true);

    Notification notification = pb.build();
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  	nm.notify(notificatonID, notification);

    // store the notification id
    Editor editor = settings.edit();
    
    // Example: slot 31 stores (31 + 1) % 32 = 0, so the next notification overwrites the one in
    // slot 0.
    editor.putInt(PREF_NOTIFICATION_ID, (notificatonID +1) % MAX_NOTIFICATION_ON_BAR);
    editor.commit();
  }

  // signature for cancel all notifications
  public static void clearNotification(Context context) {
    // cancelAll removes every notification this app has posted, from any of the 32 slots.
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
  }

  public static void SetEnable(boolean enable)
  {
    // Uses the stored activity, so Init or InstallerInit must have run.
    SetEnable(mContextReference.get(), enable);
  }

  /**
   * Saves the flag. Disabling also cancels remote self-pushes and local alarms at once; enabling
   * restores nothing that was cancelled.
   */
  public static void SetEnable(Context context, boolean enable) 
  {
    Prefs.setEnabled(context, enable);

    if(!enable){
      CancelAll(true);
    }
  }

  public static boolean IsEnable()
  {
    return Prefs.isEnabled(mContextReference.get());
  }

  /**
   * Remote deletion runs first, on the calling thread, then LocalPushManager cancels its alarms.
   */
  public static void CancelAll(boolean isRemove) 
  {
    CancelRemote(isRemove);
    CancelLocal();
  }

  /**
   * Deletes every recorded self-push from the server, one request per id. The copy is needed
   * because deletePushFromServer removes ids from mRemotePushID under the same lock while this
   * loop runs.
   */
  static void CancelRemote(boolean cancel) 
  {
    // clones the list, to avoid syncronization problems.
    ArrayList<String> pushids;

    // lock access to mRemotePushID while cloning it
    synchronized (mRemotePushID) {
      pushids = new ArrayList<String>(mRemotePushID);
    }

    for (String pushid : pushids) {
      DeletePush(pushid, true);
    }
  }

  static void CancelLocal() 
  {
    LocalPushManager.CancelAll();
  }

  /**
   * The do-not-disturb methods only forward to DontDisturbPolicy with the stored activity; the
   * time units are DontDisturbPolicy's.
   */
  public static void SetDontDisturbTime(int startTime, int endTime)
  {
    DontDisturbPolicy.setDontDisturbTime(mContextReference.get(), startTime, endTime);
  }

  public static void SetDontDisturbEnable(boolean enabled)
  {
    DontDisturbPolicy.setDontDisturbEnable(mContextReference.get(), enabled);
  }

  public static boolean IsDontDisturbEnable()
  {
    return DontDisturbPolicy.isDontDisturbEnable(mContextReference.get());
  }

  static boolean IsDontDisturbeTime()
  {
    return DontDisturbPolicy.isDontDisturbeTime(mContextReference.get());
  }

  /**
   * Returns 1 or 0 instead of a boolean for the native side. The flag stays set until
   * ResetNotificationStatus.
   */
  public static int HasPushNotification() 
  {
    return (mHasNotification ? 1 : 0);
  }

  public static void ResetNotificationStatus() 
  {
    mHasNotification = false;
  }

  /**
   * Example: registration id "abc" gives "android:abc". With no registration yet the result is
   * just "android:".
   */
  public static String GetTokenID() 
  {
    String tokenId = C2DMessaging.getRegistrationId(mContextReference.get());

    if( !isEmptyOrNull( tokenId ) )
    {
      tokenId = "android:" + tokenId;
    }
    else
    {
      tokenId = "android:";
    }

    return tokenId;
  }

  private static boolean isEmptyOrNull(String value)
  {
    return ( value == null || value.length() == 0 );
  }

  /**
   * Splits a push bundle into [recipient username, body, extra query]. Every other non-empty key
   * becomes "&X_key=value" with the value URL-encoded, in keySet order. For example, {username:
   * "u1", body: "hi", lvl: "3"} gives ["u1", "hi", "&X_lvl=3"]. Missing username or body stay
   * empty strings, and a null bundle returns null.
   */
  private static String[] getBundleData(Bundle dataBundle)
  {
    String UserID = new String();
    String body = new String();
    String extras = new String();
    String values[] = new String[3];

    if ( dataBundle != null )
    {
      Set<String> keys = dataBundle.keySet();
      Iterator<String> iterate = keys.iterator();
      while (iterate.hasNext()) 
      {
        String key = iterate.next();
        if( key.equals(KEY_BODY) )
          body = (String) dataBundle.get(KEY_BODY);
        else if( key.equals(KEY_USERNAME) )
          UserID = (String) dataBundle.get(KEY_USERNAME);
        else if( !isEmptyOrNull(key) )
          extras += "&X_" + key + "=" + encodeString((String) dataBundle.get(key));
      }

      values[0] = UserID;
      values[1] = body;
      values[2] = extras;
    }
    else
    {
      values = null;
    }

    return values;
  }

  /**
   * SDK levels below 12 use the one-argument getString, because the overload with a default value
   * exists only from API 12. A missing mData or friend_id gives "user_not_found".
   */
  public static String GetUserID() 
  {
    String data= null;
    if(mData != null) 
    {
      if (Build.VERSION.SDK_INT < 12) 
      {
        data = mData.getString("friend_id");
      }
      else
      {
        data = mData.getString("friend_id",null);
      }
    }

    if(data==null)
      data = "user_not_found"; 
    
    return data;
  }

  /**
   * Uses REQUEST_UNKNOWN as the error slot, so failures from this overload land in mErrorCode[6].
   */
  public synchronized static String GetPandoraURLService(String service)
  {
    return GetPandoraURLService(service, REQUEST_UNKNOWN);
  }
  
  public synchronized static String GetPandoraURLService(String service, int requestid) 
  {
    try 
    {
      if(mCacheUrl==null) {
        mCacheUrl = new HashMap<String, String>();
      }
      String serviceURL =mCacheUrl.get(service);
      if (serviceURL == null)
      {
        // The system property wins over the built-in base URL when it is set.
        String getURL = System.getProperty("pandora.service.url", PANDORA_SERVICE_URL) + "/locate?service=" + service;

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(getURL);
        HttpResponse responseGet = client.execute(get);  
        HttpEntity resEntityGet = responseGet.getEntity();
        serviceURL = "";
        if(resEntityGet != null)
          serviceURL = EntityUtils.toString(resEntityGet);
        if( responseGet.getStatusLine().getStatusCode() != HTTP_REGISTER_OK || isEmptyOrNull( serviceURL ) )
        {
          setErrorCode(requestid, ERROR_PANDORA_NOT_AVAILABLE);
          return null;
        }
        mCacheUrl.put(service, serviceURL);
      }
      return serviceURL;
    }
    catch (UnknownHostException ex) 
    {
      setErrorCode(requestid, ERROR_INTERNET_NOT_AVAILABLE);
    }
    catch (Exception ex) 
    {
      setErrorCode(requestid, ERROR_UNKNOWN);
    }

    return null;
  }

  public static String GetJanusToken(String username, String password, String credentialType) 
  {
    return GetJanusToken(username, password, credentialType, REQUEST_UNKNOWN);
  }

  /**
   * Gets an access token from the auth service. It returns "" on every failure, with the reason
   * stored under requestID.
   */
  public static String GetJanusToken(String username, String password, String credentialType, int requestID)
  {
    try 
    {
      String pandora = GetPandoraURLService(AUTH_SERVICE, requestID);
      if( pandora == null )
      {
        return "";
      }

      // The request is a GET with every parameter in the query string. Username and password are
      // URL-encoded; credentialType and the device id are inserted unchanged.
      HttpsURLConnection conn = getHttpsURLConnection(new URL("https://" + 
          pandora + "/authorize?client_id=" + CLIENT_ID + 
          "&username=" + encodeString(username) +
          "&password=" + encodeString(password) +
          "&credential_type=" + credentialType +
          "&device_id=" + Device.getPushDeviceId() + 
          "&scope=message%20auth&access_token_only=true"), false);

      InputStream inputStream = conn.getInputStream();
      InputStreamReader inputReader = new InputStreamReader(inputStream);
      BufferedReader reader = new BufferedReader(inputReader);
      String token = null;
      String line;
      // Only the last line of the response is kept as the token.
      while ((line = reader.readLine()) != null)
        token = line;
      reader.close();

      if( !isEmptyOrNull( token ) )
      {
        return token;
      }
      else
      {
        setErrorCode(requestID, ERROR_INVALID_JANUS_TOKEN);
      }
    }
    catch (UnknownHostException ex) 
    {
      setErrorCode(requestID, ERROR_INTERNET_NOT_AVAILABLE);
    }
    catch (IOException ex) 
    {
      setErrorCode(requestID, ERROR_JANUS_INVALID_LOGGIN);
    }
    catch (Exception ex) 
    {
      setErrorCode(requestID, ERROR_INVALID_JANUS_TOKEN);
    }

    return "";
  }

  static boolean PostJanusToken(String token, String replace_label) 
  {
    return PostJanusToken(token, replace_label, REQUEST_UNKNOWN);
  }

  /**
   * Registers this device's C2DM registration id as a push endpoint, tied to the given access
   * token, locale and replace_label. It needs a registration id and a located message service. A
   * 200 or 409 returns true; any other code or exception records ERROR_INVALID_SERVER_RESPONSE.
   */
  static boolean PostJanusToken(String token, String replace_label, int requestID) 
  {
    try
    {

      String googleToken = C2DMessaging.getRegistrationId(mContextReference.get());
      if( isEmptyOrNull( googleToken ))
      {
        setErrorCode(requestID, ERROR_GOOGLE_TOKEN_NOT_READY);
        return false;
      }
      
      String pandora = GetPandoraURLService(MESSAGE_SERVICE, requestID);
      if( pandora == null )
      {
        return false;
      }
      HttpsURLConnection connection = getHttpsURLConnection(new URL("https://" + pandora + 
          "/transports/" + TRANSPORT + "/endpoints/" + googleToken),true);


      // Locale.toString gives forms like "en_US", which is encoded and sent as the locale
      // parameter.
      Locale local = Locale.getDefault();
      String xLocal = encodeString(local.toString());

      
      int code;
      String query;

      query = "access_token=" + token;
      query += "&locale=" + xLocal;
      query += "&replace_label=" + encodeString(replace_label);

      {
        // Writing the body and then asking for the response code is what sends the POST.
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.writeBytes(query);
        dos.close();

        code = connection.getResponseCode();
      }

      if( code == HTTP_REGISTER_OK ||
          code == HTTP_ALREADY_REGISTER)
      {
        return true;
      }

    }
    catch (Exception ex) 
    {
    }

    setErrorCode(requestID, ERROR_INVALID_SERVER_RESPONSE);
    return false;
  }

  /**
   * Schedules a push to the player's own device. delay is in seconds: empty means "1", and text
   * that does not parse becomes 0 and is rejected with ERROR_NO_DELAY_NOTIFICATION. For example,
   * "3600" sets a local alarm; "172800" (two days) goes through the server under the stored
   * offline user, returning "p" when async or else the server id.
   */
  public static String SendPushToMyself(Bundle dataBundle, String delay, String replace_label, boolean async) 
  {
    String message_ID= SEND_PUSH_CODE_ERROR;

    String values[] = getBundleData(dataBundle);

    if ( values != null )
    {
      String  username = values[0];
      String  body = values[1];
      String  extras = values[2];

      int PNdelay = 0;

      if( isEmptyOrNull(delay) ) delay = "1";

      try
      {
        PNdelay = Integer.parseInt(delay);
      }
      catch ( Exception e )
      {
      }

      if ( PNdelay > 0) 
      {
        // before froyo or within one day (86400 s), use local push
        if ( mIsFirmwareBefore22 || PNdelay <= 86400) 
        {
          // LocalPushManager returns its own id, which DeletePush later recognizes by its
          // LOCAL_ID_PREFIX.
          message_ID = LocalPushManager.SetAlarm(dataBundle, PNdelay);
        } 
        else 
        {
          // use remote push
          mSendToMyself = true;
          // The remote path sends as the offline user stored by SetOfflineUserCredential, so the
          // device credential must exist first.
          SharedPreferences prefs = Prefs.get(mContextReference.get());
          String UserID= prefs.getString(PREF_RANDOM_USER, null);
          String JToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);
          if( !isEmptyOrNull( JToken ) )
          {
            if( !isEmptyOrNull( UserID ) )
            {
              if( async )
              {
                // For example, counter 511 becomes 512 and wraps to 0, so the request id is "0".
                mPendingRequestID++;
                mPendingRequestID %= MAX_PENDING_REQUEST;
                String request = "" + mPendingRequestID;

                // Add the requestID to the bundle data
                dataBundle.putString(PN_REQUEST_ID, request);

                // Snapshot of every argument sendPushToServer needs. The same bundle is re-sent if
                // the retry alarm fires.
                Bundle param = new Bundle();
                param.putString(JOB_USER_ID, UserID);
                param.putString(JOB_LABEL, replace_label);
                param.putString(JOB_BODY, body);
                param.putString(JOB_DELAY, delay);
                param.putString(JOB_TOKEN, JToken);
                param.putString(JOB_EXTRA, extras);
                param.putString(JOB_REQUEST, request);
                requestSendPushAsync(param);
                return SEND_PUSH_CODE_PENDING;
              }
              message_ID = sendPushToServer(UserID, replace_label, body, delay, JToken,  extras);
            }
            else
            {
              setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_USER);
            }
          }
          else 
          {
            setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_JANUS_TOKEN);
          }
        }
      }
      else
      {
        setErrorCode(REQUEST_SEND_PUSH, ERROR_NO_DELAY_NOTIFICATION);
      }
    }
    else
    {
      setErrorCode(REQUEST_SEND_PUSH, ERROR_MALFORMED_NOTIFICATION);
    }

    if( message_ID.compareTo(SEND_PUSH_CODE_ERROR) == 0 )
    {
    }

    return message_ID;
  }

  // signature java to server
  public static String SendPush(Bundle dataBundle, String delay, String replace_label, boolean async) 
  {
    // Sends a push to another user, named by the bundle's username, using the online user's token.
    // It runs only on Android 2.2+ while the Google token has no error or is still NOT_READY.
    // Otherwise it records not-supported or token-failed. An empty delay becomes "0".
    String message_ID = SEND_PUSH_CODE_ERROR;

    // First check if there is a error in the google token
    if( !mIsFirmwareBefore22 && (getErrorCode(REQUEST_GOOGLE_TOKEN) == NO_ERROR || getErrorCode(REQUEST_GOOGLE_TOKEN) == ERROR_GOOGLE_TOKEN_NOT_READY) ) 
    {
      SharedPreferences prefs = Prefs.get(mContextReference.get());
      String JToken = prefs.getString(PREF_USER_TOKEN, null);
      // Cleared so ids of pushes sent to others are not added to mRemotePushID for later
      // cancellation.
      mSendToMyself = false;

      if( !isEmptyOrNull( JToken ) )
      {
        String values[] = getBundleData(dataBundle);

        if ( values != null )
        {
          String UserID = values[0];
          String body = values[1];
          String extras = values[2];

          if( !isEmptyOrNull( UserID ) )
          {
            if( isEmptyOrNull( delay ) )
            {
              delay = "0";
            }

            try
            {
              Integer.parseInt(delay);
            }
            catch (Exception e)
            {
            }

            if( async )
            {
              mPendingRequestID++;
              mPendingRequestID %= MAX_PENDING_REQUEST;
              String request = "" + mPendingRequestID;

              // Add the requestID to the bundle data
              dataBundle.putString(PN_REQUEST_ID, request);

              Bundle param = new Bundle();
              param.putString(JOB_USER_ID, UserID);
              param.putString(JOB_LABEL, replace_label);
              param.putString(JOB_BODY, body);
              param.putString(JOB_DELAY, delay);
              param.putString(JOB_TOKEN, JToken);
              param.putString(JOB_EXTRA, extras);
              param.putString(JOB_REQUEST, request);
              requestSendPushAsync(param);
              return SEND_PUSH_CODE_PENDING;
            }

            message_ID = sendPushToServer(UserID, replace_label, body, delay, JToken,  extras);
          }
          else
          {
            setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_USER);
          }
        }
        else
        {
          setErrorCode(REQUEST_SEND_PUSH, ERROR_MALFORMED_NOTIFICATION);
        }
      }
      else
      {
        setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_JANUS_TOKEN);
      }
    }
    else if( mIsFirmwareBefore22 )
    {
      setErrorCode(REQUEST_SEND_PUSH, ERROR_FEATURE_NOT_SUPPORTED);
    }
    else
    {
      setErrorCode(REQUEST_SEND_PUSH, ERROR_GOOGLE_TOKEN_FAIL);
    }

    if( message_ID.compareTo(SEND_PUSH_CODE_ERROR) == 0 )
    {
    }

    return message_ID;    
  }

  /**
   * Starts JOB_RETRY at 3. The retry alarm re-enters through sendPushAsync, not through here, so
   * the count keeps falling instead of resetting.
   */
  static
  void requestSendPushAsync(Bundle values) {
    values.putInt(JOB_RETRY, RETRY_MAX_SEND_PUSH);

    mThis.sendPushAsync(values);
  }

  /**
   * Instance method because AsyncSendPush is an inner class and needs an enclosing instance.
   */
  void sendPushAsync(Bundle values) {
    new AsyncSendPush().execute(values);
  }

  /**
   * POSTs to /messages/c2dm/<UserID> with the encoded body, delay in seconds, optional
   * replace_label, raw token and the X_ extras. On 200 it reads the id from a JSON object, or else
   * from the first element of a JSON array. 404 records ERROR_USER_NOT_FOUND. Any failure returns
   * "e" with the reason in the send-push slot.
   */
  static
  String sendPushToServer(String UserID, String replace_label, String body, String delay, String JToken, String extras) {
    try {
      String pandora = GetPandoraURLService(MESSAGE_SERVICE, REQUEST_SEND_PUSH);
      if( pandora == null )
      {
        return SEND_PUSH_CODE_ERROR;
      }

      URL requesturl = new URL("https://" + pandora + "/messages/" + TRANSPORT + "/" + UserID);
      HttpsURLConnection connection = getHttpsURLConnection(requesturl, true);

      String query;
      if( !isEmptyOrNull( replace_label ))
        query = "body=" + encodeString(body) +
        "&delay=" + delay + // delay in seconds
        "&replace_label=" + encodeString(replace_label) +
        "&access_token=" + JToken + extras;
      else
        query = "body=" + encodeString(body) +
        "&delay=" + delay + // delay in seconds
        "&access_token=" + JToken + extras;
      {
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.writeBytes(query);
        dos.close();
      }

      String message_ID = SEND_PUSH_CODE_ERROR;

      // Reading the response code sends the POST whose body was just written.
      int iCode = connection.getResponseCode();
      if ( iCode == HTTP_REGISTER_OK ){

        // Buffer the result into a string
        BufferedReader rd;

        InputStream is = connection.getInputStream();
        rd = new BufferedReader(new InputStreamReader(is));
        StringBuffer response = new StringBuffer(); 
        String line;
        while ((line = rd.readLine()) != null) 
        {
          response.append(line);
          // Lines are joined with '\r', which JSON parsing treats as whitespace.
          response.append('\r');
        }
        rd.close();
        JSONObject jObject = null;

        try {
          jObject = new JSONObject(response.toString());
          message_ID = jObject.getString("id");
        } 
        catch ( JSONException e )
        {
          // the response may also be an array holding the message object
          try {
            JSONArray jArray = new JSONArray(response.toString());
            String element = jArray.get(0).toString();
            jObject = new JSONObject(element);
            message_ID = jObject.getString("id");
          }
          catch ( JSONException ex )
          {
            setErrorCode(REQUEST_SEND_PUSH, ERROR_INVALID_SERVER_RESPONSE);
          }
        }

        // Recorded only for self-pushes, so CancelAll can delete them later.
        if(mSendToMyself){
          synchronized (mRemotePushID) {
            mRemotePushID.add(message_ID);
          }
        }
      } 
      else if (iCode == HTTP_ENDPOINT_NOT_FOUND)
      {
        setErrorCode(REQUEST_SEND_PUSH, ERROR_USER_NOT_FOUND);
      }
      else
      {
        setErrorCode(REQUEST_SEND_PUSH, ERROR_UNKNOWN);
      }

      return message_ID;
    }
    catch (UnknownHostException ex) 
    {
      setErrorCode(REQUEST_SEND_PUSH, ERROR_INTERNET_NOT_AVAILABLE);
    }
    catch (Exception ex) 
    {
      setErrorCode(REQUEST_SEND_PUSH, ERROR_UNKNOWN);
    }

    return SEND_PUSH_CODE_ERROR;
  }

  /**
   * UTF-8 form encoding: "a b&c" becomes "a+b%26c". A null input throws inside URLEncoder, is
   * caught, and gives "".
   */
  static String encodeString(String data) 
  {
    String s= "";
    try 
    {
      s =  URLEncoder.encode(data, "UTF-8");
    } 
    catch (Exception e) 
    {
    }
    return s;
  }

  /**
   * Reverses encodeString. Null or malformed input gives "".
   */
  public static String decodeString(String data) 
  {
    String s= "";
    try 
    {
      s =  URLDecoder.decode(data, "UTF-8");
    } 
    catch (Exception e) 
    {
    }
    return s;
  }


  /**
   * A null bundle leaves the current mData in place. The bundle object itself is stored, so later
   * changes the caller makes to it show up in GetBundleData.
   */
  public static void SetBundleData(Bundle dataBundle) 
  {
    if (dataBundle != null) 
    {
      mData = dataBundle;

    } 

  }

  public static Bundle GetBundleData() 
  {
    return mData;
  }

  // set offline user
  public static int SetOfflineUserCredential(String RandomUserID, String JanusToken)
  {
    // Check firmware version. SDK 2.2 is minimun
    if( !mIsFirmwareBefore22 )
    {
      // Check if the googleToken failed or is ready
      if( getErrorCode(REQUEST_GOOGLE_TOKEN) == NO_ERROR || getErrorCode(REQUEST_GOOGLE_TOKEN) == ERROR_GOOGLE_TOKEN_NOT_READY )
      {
        // Prepare the context for SUtils
        SUtils.setContext(mContextReference.get());
        
        // The device's push id is the replace_label, so each device has its own endpoint label. An
        // empty id ends in ERROR_INVALID_REPLACE_LABEL.
        String replace_label = Device.getPushDeviceId();
        if( !isEmptyOrNull( RandomUserID ) ) 
        {
          if( !isEmptyOrNull( JanusToken ) )
          {
            if( !isEmptyOrNull( replace_label ) )
            {
              if( PostJanusToken( JanusToken, replace_label, REQUEST_DEVICE_CREDENTIAL ) )
              {
                // Example: "abc" is stored as "android:abc"; an id that already starts with
                // "android:" is stored as it is.
                String offlineId = RandomUserID.startsWith("android:")? RandomUserID : ("android:" + RandomUserID);
                SharedPreferences prefs = Prefs.get(mContextReference.get());
                Editor editor = prefs.edit();
                editor.putString(PREF_RANDOM_USER, offlineId);
                editor.putString(PREF_RANDOM_USER_TOKEN, JanusToken);
                editor.commit();
                
                mJanusTokenOK[REQUEST_DEVICE_CREDENTIAL] = true;
  
                // The device-info upload runs after the credential is saved, and its outcome does
                // not change the return value.
                SetDeviceInfo(JanusToken);
                return 0;
              }
            }
            else
            {
              setErrorCode(REQUEST_DEVICE_CREDENTIAL, ERROR_INVALID_REPLACE_LABEL);
            }
          }
          else
          {
            setErrorCode(REQUEST_DEVICE_CREDENTIAL, ERROR_INVALID_JANUS_TOKEN);
          }
        }
        else
        {
          setErrorCode(REQUEST_DEVICE_CREDENTIAL, ERROR_INVALID_USER);
        }
      }
      else
      {
        // A failed Google token is copied into the device slot, so AsyncSetDeviceCredential can
        // classify it.
        setErrorCode(REQUEST_DEVICE_CREDENTIAL, getErrorCode(REQUEST_GOOGLE_TOKEN));
      }
    }
    else
    {
      setErrorCode(REQUEST_DEVICE_CREDENTIAL, ERROR_FEATURE_NOT_SUPPORTED);
    }
    
    return -1;
  }

  /**
   * Queues an online login that retries forever (-1), first after 20 s and then at doubling
   * intervals. It returns 0 at once, and the outcome comes through nativeCallBack.
   */
  public static int SetUserCredential(String userId, String password)
  {
    Bundle params = new Bundle();
    params.putString(JOB_USER_ID, userId);
    params.putString(JOB_USER_PASS, password);
    params.putLong(JOB_BACKOFF, REQUEST_BACKOFF);
    params.putInt(JOB_RETRY, -1);

    // Throws NullPointerException when only InstallerInit has run, because mThis is set in Init.
    return mThis.setUserCredential(params);
  }

  private
  int setUserCredential(Bundle params) {
    new AsyncSetUserCredential().execute(params);

    return 0;
  }

  /**
   * JOB_RETRY = 1 means a failure drops straight to 0 in RequestCallBack and is reported as
   * RESULT_FAIL_NO_RETRY without scheduling an alarm.
   */
  public static int LogoutUserCredential()
  {
    Bundle params = new Bundle();
    params.putLong(JOB_BACKOFF, REQUEST_BACKOFF);
    params.putInt(JOB_RETRY, 1);

    return mThis.logoutUserCredential(params);
  }

  public
      int logoutUserCredential(Bundle params) {
    new AsyncLogoutUser().execute(params);

    return 0;
  }

  /**
   * Checks the preconditions only. It returns 0 on Android 2.2+ when the Google token has no error
   * or is NOT_READY, and otherwise -1 with the reason stored in the logout slot.
   */
  public static int LogoutOnlineCredential()
  {
    // Check firmware version. SDK 2.2 is minimun
    if( mIsFirmwareBefore22 )
    {
      setErrorCode(REQUEST_LOGOUT_USER_CREDENTIAL, ERROR_FEATURE_NOT_SUPPORTED);
      return -1;
    }
    else
    {
      if( getErrorCode(REQUEST_GOOGLE_TOKEN) != NO_ERROR && getErrorCode(REQUEST_GOOGLE_TOKEN) != ERROR_GOOGLE_TOKEN_NOT_READY )
      {
        setErrorCode(REQUEST_LOGOUT_USER_CREDENTIAL, getErrorCode(REQUEST_GOOGLE_TOKEN));
        return -1;
      }
    }
    
    return 0;
  }

  /**
   * Clearing the error lets later checks see NO_ERROR instead of NOT_READY, and GetStatus drop the
   * Google-token bit.
   */
  public static void setGoogleTokenReady()
  {
    isGoogleTokenOK = true;
    setErrorCode(REQUEST_GOOGLE_TOKEN, NO_ERROR);
  }
  
  /**
   * The error text is not stored; only ERROR_GOOGLE_TOKEN_FAIL is recorded.
   */
  static void setGoogleTokenFail(String error)
  {
    setErrorCode(REQUEST_GOOGLE_TOKEN, ERROR_GOOGLE_TOKEN_FAIL);
  }
  
  /**
   * request must be 0..6 (REQUEST_COUNT - 1), or an ArrayIndexOutOfBoundsException is thrown.
   */
  static void setErrorCode(int request, int error)
  {
    mErrorCode[request] = error;
  }

  public static int getErrorCode(int request)
  {
    return mErrorCode[request]; 
  }
  
  /**
   * Returns "" for every request.
   */
  public static String getErrorInfo(int request)
  {
    return "";
  }
  
  /**
   * Saves the online credential after registering the endpoint with the online token. It uses the
   * stored offline id as replace_label, so SetOfflineUserCredential must have succeeded first;
   * otherwise it records ERROR_INVALID_REPLACE_LABEL. The token itself is not checked for
   * emptiness here.
   */
  public static int SetOnlineUserCredential(String UserID, String JanusToken)
  {
    // Check firmware version. SDK 2.2 is minimun
    if( !mIsFirmwareBefore22 )
    {
      // Check if the googleToken failed or is ready
      if( getErrorCode(REQUEST_GOOGLE_TOKEN) == NO_ERROR || getErrorCode(REQUEST_GOOGLE_TOKEN) == ERROR_GOOGLE_TOKEN_NOT_READY )
      {
        SharedPreferences prefs = Prefs.get(mContextReference.get());
        String replace_label = prefs.getString(PREF_RANDOM_USER, null);
        if( !isEmptyOrNull( UserID ) ) 
        {
          if( !isEmptyOrNull(replace_label) )
          {
            if( PostJanusToken( JanusToken, replace_label, REQUEST_USER_CREDENTIAL ) )
            {
              // Example: nativescocialType() = 1 and UserID "42" give "weibo:42".
              String socialId = TXT_SCOCIAL_TYPES[nativescocialType()] + ":" + UserID;

              Editor editor = prefs.edit();
              editor.putString(PREF_USER, socialId);
              editor.putString(PREF_USER_TOKEN, JanusToken);
              editor.commit();
              
              mJanusTokenOK[REQUEST_USER_CREDENTIAL] = true;
              SetDeviceInfo(JanusToken);
              return 0;
            }
          }
          else
          {
            setErrorCode(REQUEST_USER_CREDENTIAL, ERROR_INVALID_REPLACE_LABEL);
          }
        }
        else
        {
          setErrorCode(REQUEST_USER_CREDENTIAL, ERROR_INVALID_USER);
        }
      }
      else
      {
        setErrorCode(REQUEST_USER_CREDENTIAL, getErrorCode(REQUEST_GOOGLE_TOKEN));
      }
    }
    else
    {
      setErrorCode(REQUEST_USER_CREDENTIAL, ERROR_FEATURE_NOT_SUPPORTED);
    }
    
    return -1;
  }

  /**
   * Must return 0 or 1, the valid indexes of TXT_SCOCIAL_TYPES.
   */
  public native static int nativescocialType();

  /**
   * Makes a stable id from package, manufacturer, model and device push id, with spaces turned
   * into '_'. For example, model "Nexus 4" contributes "Nexus_4". If any part is empty it falls
   * back to activity text ('@' turned into '-'), the current time and date, and a random int
   * followed by "0". Calendar.MONTH is zero-based, hence month + 1.
   */
  private static String getRandomCredential()
  {
    String UID;
    if( !isEmptyOrNull( GMM_PACKAGE_NAME ) && 
        !isEmptyOrNull( Device.getPushDeviceId() ) &&
        !isEmptyOrNull(Build.MANUFACTURER) && 
        !isEmptyOrNull(Build.MODEL) ) 
    {
      UID = (GMM_PACKAGE_NAME + "." + 
          Build.MANUFACTURER + "." + Build.MODEL + "." + 
          Device.getPushDeviceId()).replace(" ", "_");
    }
    else
    {
      Calendar calendar=Calendar.getInstance();
      Random r = new SecureRandom();

      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      int seg = calendar.get(Calendar.SECOND);

      int day= calendar.get(Calendar.DAY_OF_MONTH);
      int month= calendar.get(Calendar.MONTH);
      int year= calendar.get(Calendar.YEAR);

      String DATE = "T_" +  hour + "-" + minute + "-" + seg + "_D_" +  day + "-" + (month+1) + "-" +  year + "_";

      String CONTEXT =  ("G_ID_" + mContextReference.get() +  "_").replace("@", "-");

      String RN = "RN_" +  r.nextInt() + "0";
      UID = CONTEXT + DATE + RN;
    }

    return UID;
  }

  // signature java to server
  public static int DeletePush(String ID, boolean async)
  {
    // Returns 1 when a local alarm is cancelled or the server confirms the delete, and 0 on
    // failure. The async argument is not consulted. Error reasons go to the delete slot.
    SharedPreferences prefs = Prefs.get(mContextReference.get());
    String JToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);
    int result=0;
    // remote deletion always runs synchronously; the async path is disabled
    boolean useAsync = false;

    // Local ids are checked before the token, so local alarms can be cancelled even without an
    // offline credential.
    if( !isEmptyOrNull( ID ) && ID.startsWith(LocalPushManager.LOCAL_ID_PREFIX) ){
      LocalPushManager.CancelAlarm(ID);
      return 1;
    }

    if( !isEmptyOrNull( JToken ) )
    {
      if( !isEmptyOrNull( ID ) )
      {
        // First check if there is a error in the google token
        if( getErrorCode(REQUEST_GOOGLE_TOKEN) == NO_ERROR || getErrorCode(REQUEST_GOOGLE_TOKEN) == ERROR_GOOGLE_TOKEN_NOT_READY ) 
        {
          if( useAsync )
          {
            Bundle params = new Bundle();
            params.putString(JOB_PUSH_ID, ID);
            params.putInt(JOB_RETRY, 0);

            requestDeletePushAsync(params);
            // -1 marks a queued delete whose result arrives through nativeCallBack.
            result = -1;
          }
          else
          {
            result = deletePushFromServer( ID ); 
          }
        }
        else
        {
          setErrorCode(REQUEST_DELETE_PUSH, getErrorCode(REQUEST_GOOGLE_TOKEN));
        }
      }
      else
      {
        setErrorCode(REQUEST_DELETE_PUSH, ERROR_INVALID_NOTIFICATION_ID);
      }
    }
    else
    {
      setErrorCode(REQUEST_DELETE_PUSH, ERROR_INVALID_JANUS_TOKEN);
    }

    return result;
  }

  /**
   * Only reached when DeletePush takes its async branch.
   */
  static
  void requestDeletePushAsync(Bundle params) {
    mThis.deletePushAsync(params);
  }

  void deletePushAsync(Bundle params) {
    new AsyncDeletePush().execute(params);
  }

  /**
   * POSTs to /messages/c2dm/me/<ID> with the offline token. The id leaves mRemotePushID as soon as
   * any response code arrives. Both 200 and 404 count as deleted, so a message the server no
   * longer has is not retried.
   */
  private static
  int deletePushFromServer(String ID) 
  {
    try 
    {
      String pandora = GetPandoraURLService(MESSAGE_SERVICE, REQUEST_DELETE_PUSH);
      if( pandora == null )
      {
        // The locator failure is already recorded by GetPandoraURLService under
        // REQUEST_DELETE_PUSH.
        return 0;
      }
      HttpsURLConnection connection = getHttpsURLConnection(new URL("https://" + pandora + 
          "/messages/" + TRANSPORT + "/me/" + ID), true);

      SharedPreferences prefs = Prefs.get(mContextReference.get());
      String JToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);

      int code;
      String query = "access_token=" + JToken;
      {
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.writeBytes(query);
        dos.close();

        code = connection.getResponseCode();
      }

      synchronized (mRemotePushID) {
        mRemotePushID.remove(ID);
      }

      if( code == HTTP_REGISTER_OK ||
          code == HTTP_ENDPOINT_NOT_FOUND)
      {
        return 1;
      }
    }
    catch (UnknownHostException ex) 
    {
      setErrorCode(REQUEST_DELETE_PUSH, ERROR_INTERNET_NOT_AVAILABLE);
    }
    catch (Exception ex) 
    {
      setErrorCode(REQUEST_DELETE_PUSH, ERROR_UNKNOWN);
    }

    return 0;
  }

  /**
   * Queues the offline device login with endless retries starting at 20 s. It returns 0
   * immediately.
   */
  public static int SetOfflineDeviceCredential()
  {
    Bundle params = new Bundle();
    params.putInt(JOB_RETRY, -1);
    params.putLong(JOB_BACKOFF, REQUEST_BACKOFF);

    return mThis.setDeviceCredential(params);
  }

  /**
   * Also the re-entry point onReceive uses for device-credential retries.
   */
  public
      int setDeviceCredential(Bundle params) {
    new AsyncSetDeviceCredential().execute(params);

    return 0;
  }

  /**
   * Returns "" rather than null when no registration id exists.
   */
  public static String GetRegistrationID()
  {
    String regId = C2DMessaging.getRegistrationId(mContextReference.get());

    if( isEmptyOrNull( regId ) )
    {
      regId = "";
    }

    return regId;
  }

  /**
   * Example: Google token ready, no device credential, and checkUserCredential true with no online
   * user give 0 + 2 + 4 = 6.
   */
  public static int GetStatus(boolean checkUserCredential)
  {
    int status= STATUS_READY;
    if( !isGoogleTokenOK )
      status+=STATUS_ERROR_GOOGLE_TOKEN;
    if( !mJanusTokenOK[REQUEST_DEVICE_CREDENTIAL] )
      status+=STATUS_ERROR_DEVICE_CREDENTIAL;
    if( checkUserCredential && !mJanusTokenOK[REQUEST_USER_CREDENTIAL] )
      status+=STATUS_ERROR_USER_CREDENTIAL;

    return status;
  }

  /**
   * POSTs model, network operator, network country and language to /devices/mydevice on the auth
   * service. It returns true only on 200. The single-argument lookup means its locator errors land
   * in the REQUEST_UNKNOWN slot.
   */
  synchronized static boolean SetDeviceInfo(String token) 
  {
    try 
    {
      String pandora = GetPandoraURLService(AUTH_SERVICE);
      if( pandora == null )
      {
        return false;
      }
      HttpsURLConnection connection = getHttpsURLConnection(new URL("https://" + pandora + 
          "/devices/mydevice"), true);

      Locale local = Locale.getDefault();
      TelephonyManager telephony = (TelephonyManager)mContextReference.get().getSystemService(Context.TELEPHONY_SERVICE); 
      String model = encodeString(Build.MODEL);
      String carrier = encodeString(telephony.getNetworkOperator());
      String country = encodeString(telephony.getNetworkCountryIso());
      String xLocal = encodeString(local.getLanguage());

      String query;

      query = "access_token=" + token;
      query += "&model=" + model;
      query += "&carrier=" + carrier;
      query += "&country=" + country;
      query += "&language=" + xLocal;

      {
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.writeBytes(query);
        dos.close();
      }

      return (connection.getResponseCode() == HTTP_REGISTER_OK);
    }
    catch (Exception e) 
    {
    }
    return false;
  }

  /**
   * Opens and configures an HTTPS connection: POST enables input, GET leaves the defaults. Any
   * failure, such as a non-HTTPS URL failing the cast, returns null. Callers then fail inside
   * their own try blocks and record an error.
   */
  static HttpsURLConnection getHttpsURLConnection(URL url, boolean usePost)
  {
    HttpsURLConnection connection = null;

    try
    {
      connection = (HttpsURLConnection)(url.openConnection());

      connection.setConnectTimeout(HTTP_TIMEOUT);
      connection.setDoOutput(true);
      connection.setUseCaches (false);
      connection.setFollowRedirects(true);

      connection.setRequestProperty("Connection", "Keep-Alive");

      if( usePost )
      {
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
      }
      else
      {
        connection.setRequestMethod("GET");
      }
    }
    catch (Exception e)
    {
    }

    return connection;
  }

  /**
   * Used for success results that carry no extra data.
   */
  private synchronized void RequestCallBack(int requestID, int result) {
    RequestCallBack(requestID, result, new Bundle());
  }

  /**
   * Central completion point. On RESULT_FAIL it updates JOB_RETRY: -1 stays -1 (forever), positive
   * counts drop by one, and reaching 0 (or an absent count) becomes RESULT_FAIL_NO_RETRY.
   * Otherwise it schedules the retry broadcast. Example for a send push: 3 → 2 at 20 s, 2 → 1 at
   * 40 s, then 1 → 0 reports NO_RETRY. Every path ends in exactly one nativeCallBack.
   */
  private synchronized void RequestCallBack(int requestID, int result, Bundle info) {
    Activity context = mContextReference.get();

    if( result == RESULT_FAIL ) {

      // reduce retry count; -1 means retry forever
      int retry = info.getInt(JOB_RETRY, RESULT_SUCCESS);
      if( retry != RESULT_FAIL) {
        if(retry > 0 ) {
          --retry;
        }
        info.putInt(JOB_RETRY, retry);
        if(retry == RESULT_SUCCESS) {
          RequestCallBack(requestID, RESULT_FAIL_NO_RETRY, info);
          return;		    		
        }
      }

      Intent intent = new Intent( RETRY_INTENT_FILTER );
      // The request code is requestID + 1 with FLAG_UPDATE_CURRENT, so each request type keeps one
      // pending retry, and a newer failure replaces the extras of the alarm already set.
      int id = requestID +1;

      long backoff = info.getLong(JOB_BACKOFF, REQUEST_BACKOFF);
      long delay = System.currentTimeMillis() + backoff;
      // The bundle stores the doubled value for the next round: 20000 → 40000 → 80000 ms.
      info.putLong(JOB_BACKOFF, backoff << 1);

      intent.putExtra(REQUEST_TYPE, requestID);
      intent.putExtra(REQUEST_PARAM, info);

      // Marks this type as waiting for a retry. The receiver stays registered until no type is
      // waiting.
      mListenerEnabled[requestID]=true;

      IntentFilter intentFilter = new IntentFilter( RETRY_INTENT_FILTER );
      context.registerReceiver(mThis, intentFilter);

      PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      am.set(AlarmManager.RTC_WAKEUP, delay, sender);

    } else {
      // A finished type releases its listener. Unregistering happens only when no other retry is
      // pending, and an error from a receiver that was never registered is swallowed.
      mListenerEnabled[requestID]=false;
      if ( !hasPendingListener() ) 
        try
      {
          context.unregisterReceiver(mThis);
      } 
      catch ( Exception e )
      {
      }
    }

    nativeCallBack(requestID, result, info);

  }

  private String getRequestName(int requestID) {
      return "";
  }

  /**
   * True while any request type is waiting for a retry broadcast.
   */
  private boolean hasPendingListener() {
    for( int i =0; i< REQUEST_COUNT;i++)
      if ( mListenerEnabled[i] ) return true;

    return false;
  }

  static boolean[] mListenerEnabled = new boolean[REQUEST_COUNT];
  static int[] mErrorCode = new int[REQUEST_COUNT];
  /**
   * API 8 is Android 2.2, the first level this code treats as supporting C2DM.
   */
  static final boolean mIsFirmwareBefore22 = Build.VERSION.SDK_INT <8;

  /**
   * Re-runs a failed job with the bundle RequestCallBack stored, including its updated retry count
   * and backoff. Only user credential, device credential and send push are re-run; any other type
   * is ignored.
   */
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    if( intent != null )
    {
      if( intent.getAction().compareTo(RETRY_INTENT_FILTER) == 0 )
      {
        int state = intent.getIntExtra(REQUEST_TYPE, REQUEST_UNKNOWN);
        Bundle params = intent.getBundleExtra(REQUEST_PARAM);
        switch ( state ) 
        {
        case REQUEST_USER_CREDENTIAL: setUserCredential(params); break;
        case REQUEST_DEVICE_CREDENTIAL: setDeviceCredential(params); break;
        case REQUEST_SEND_PUSH: sendPushAsync(params); break;
        }
      }
    }
  }

  /**
   * Called by Init before Prefs and the theme are set up.
   */
  public native static void nativeInit();

  static void initTheme(Context c)
  {
    PushTheme.init(c);
  }

  /**
   * Receives the request id, a RESULT_ value and the job bundle, including PN_PUSH_ID,
   * PN_REQUEST_ID or PN_PUSH_RESULT where set.
   */
  public static synchronized native void nativeCallBack(int requestID, int result, Bundle info);

  /**
   * Always reports RESULT_SUCCESS, so a delete is never retried. The real outcome travels as "1"
   * or "0" under PN_PUSH_RESULT, with the id under PN_PUSH_ID.
   */
  class AsyncDeletePush extends AsyncTask<Bundle, Void, Integer> {

    @Override
    protected Integer doInBackground(Bundle... params) 
    {
      Bundle info = params[0];
      String id = info.getString(JOB_PUSH_ID);

      int val = deletePushFromServer(id);

      info.putString(PN_PUSH_ID, id);
      info.putString(PN_PUSH_RESULT, "" + val);
      RequestCallBack(REQUEST_DELETE_PUSH, C2DMAndroidUtils.RESULT_SUCCESS, info);
      return new Integer(0);
    }
  }

  /**
   * Runs sendPushToServer off the main thread and decides between retry and stop. An unknown user,
   * an unreadable server answer or a failed Google token stop with NO_RETRY. Other failures, such
   * as no network or the locator being down, return RESULT_FAIL and may be retried.
   */
  class AsyncSendPush extends AsyncTask<Bundle, Void, Integer> {

    @Override
    protected Integer doInBackground(Bundle... params) 
    {
      Bundle info = params[0];
      String UserID = info.getString(JOB_USER_ID);
      String replace_label = info.getString(JOB_LABEL);
      String body = info.getString(JOB_BODY);
      String delay = info.getString(JOB_DELAY);
      String JToken = info.getString(JOB_TOKEN);
      String extras = info.getString(JOB_EXTRA);
      String request_id =info.getString(JOB_REQUEST);

      String id = sendPushToServer(UserID, replace_label, body, delay, JToken,  extras);

      int status;
      if( id.compareTo(SEND_PUSH_CODE_ERROR) == 0 ) 
      {
        if( mErrorCode[REQUEST_SEND_PUSH] == ERROR_USER_NOT_FOUND || 
            mErrorCode[REQUEST_SEND_PUSH] == ERROR_INVALID_SERVER_RESPONSE ||
            getErrorCode(C2DMAndroidUtils.REQUEST_GOOGLE_TOKEN) == C2DMAndroidUtils.ERROR_GOOGLE_TOKEN_FAIL )
        {
          status = C2DMAndroidUtils.RESULT_FAIL_NO_RETRY;
        }
        else
        {
          status = C2DMAndroidUtils.RESULT_FAIL;
        }
      } else {
        status = C2DMAndroidUtils.RESULT_SUCCESS;
        // A success clears the slot, so a stale error cannot sway the classification of a later
        // attempt.
        setErrorCode(REQUEST_SEND_PUSH, NO_ERROR);
      }


      info.putString(PN_PUSH_ID, id);
      // Echoes the request id that SendPush returned as "p", so the native side can pair it with
      // the final id.
      info.putString(PN_REQUEST_ID, request_id);
      RequestCallBack(REQUEST_SEND_PUSH, status, info);
      return new Integer(0);
    }
  }
  
  /**
   * Reports logout through RequestCallBack. A failure carries the bundle with JOB_RETRY = 1, so it
   * becomes NO_RETRY at once.
   */
  class AsyncLogoutUser extends AsyncTask<Bundle, Void, Integer> {

    @Override
    protected Integer doInBackground(Bundle... params)
    {
      Bundle info = params[0];
      int res = LogoutOnlineCredential();
      
      if( res == RESULT_SUCCESS)
      {
        setErrorCode(REQUEST_LOGOUT_USER_CREDENTIAL, NO_ERROR);
        RequestCallBack(REQUEST_LOGOUT_USER_CREDENTIAL, C2DMAndroidUtils.RESULT_SUCCESS );
      }
      else
      {
        RequestCallBack(REQUEST_LOGOUT_USER_CREDENTIAL, C2DMAndroidUtils.RESULT_FAIL, info );
      }
      
      return new Integer( RESULT_SUCCESS );
    }
    
  }
  
  /**
   * Exchanges user and password for a token, using the social type as credential_type, then
   * registers it through SetOnlineUserCredential. Success clears the user slot. A rejected login,
   * an unsupported device or a failed Google token stop for good; other errors retry with the
   * stored backoff.
   */
  class AsyncSetUserCredential extends AsyncTask<Bundle, Void, Integer> {

    @Override
    protected Integer doInBackground(Bundle... params) 
    {
      Bundle info = params[0];
      String user = info.getString(JOB_USER_ID);
      String pass = info.getString(JOB_USER_PASS);
      SharedPreferences prefs = Prefs.get(mContextReference.get());
      String token; 
      boolean valid = false;

      // Errors from the token request land in the user-credential slot, which the failure check
      // below reads.
      token = GetJanusToken(user, pass, TXT_SCOCIAL_TYPES[nativescocialType()], REQUEST_USER_CREDENTIAL);      
      
      if(getErrorCode(REQUEST_GOOGLE_TOKEN) == NO_ERROR || getErrorCode(REQUEST_GOOGLE_TOKEN) == ERROR_GOOGLE_TOKEN_NOT_READY )
      {
        if( !isEmptyOrNull( token ) )
        {
          int res = SetOnlineUserCredential(user, token);
          if( res == RESULT_SUCCESS)
            valid = true;
          else 
            valid = false;

          user = prefs.getString(PREF_USER, null);
        }
      }
      else 
      {
        setErrorCode(REQUEST_USER_CREDENTIAL, getErrorCode(REQUEST_GOOGLE_TOKEN));
      }
      
      if( valid )
      {
        setErrorCode(REQUEST_USER_CREDENTIAL, NO_ERROR);
        RequestCallBack(REQUEST_USER_CREDENTIAL, C2DMAndroidUtils.RESULT_SUCCESS );
      }
      else
      {
        if(mErrorCode[REQUEST_USER_CREDENTIAL] == ERROR_JANUS_INVALID_LOGGIN ||
            mErrorCode[REQUEST_USER_CREDENTIAL] == ERROR_FEATURE_NOT_SUPPORTED ||
            mErrorCode[REQUEST_USER_CREDENTIAL] == C2DMAndroidUtils.ERROR_GOOGLE_TOKEN_FAIL )
        {
          RequestCallBack(REQUEST_USER_CREDENTIAL, C2DMAndroidUtils.RESULT_FAIL_NO_RETRY, info );
        }
        else
        {
          RequestCallBack(REQUEST_USER_CREDENTIAL, C2DMAndroidUtils.RESULT_FAIL, info );
        }
      }

      return new Integer(RESULT_SUCCESS);
    }
  }
  
  /**
   * Logs in the offline device user, using the stored id or a new one from getRandomCredential as
   * both username and password with type "android". After the first success the stored id already
   * carries "android:", and SetOfflineUserCredential keeps it unchanged. An empty replace label,
   * an unsupported device or a failed Google token stop retries; other failures retry.
   */
  class AsyncSetDeviceCredential extends AsyncTask<Bundle, Void, Integer> {

    @Override
    protected Integer doInBackground(Bundle... params) 
    {
      Bundle info = params[0];
      SharedPreferences prefs = Prefs.get(mContextReference.get());
      String user = prefs.getString(PREF_RANDOM_USER, null);
      boolean valid = false;

      if( isEmptyOrNull(user) ) 
      {
        user = getRandomCredential();
      }

      // An empty token skips registration, so the failure branch classifies the error that
      // GetJanusToken stored.
      String token = GetJanusToken(user, user, ANDROID_USER_TYPE, REQUEST_DEVICE_CREDENTIAL);
      
      if( !isEmptyOrNull( token ) )
      {
        int res = SetOfflineUserCredential(user, token);
        token = prefs.getString(PREF_RANDOM_USER, null);
        if( res == RESULT_SUCCESS)
          valid = true;
        else 
          valid = false;
      }

      if( valid )
      {
        setErrorCode(REQUEST_DEVICE_CREDENTIAL, NO_ERROR);
        RequestCallBack(REQUEST_DEVICE_CREDENTIAL, C2DMAndroidUtils.RESULT_SUCCESS );
      }
      else
      {
        if( mErrorCode[REQUEST_DEVICE_CREDENTIAL] == ERROR_INVALID_REPLACE_LABEL ||
            mErrorCode[REQUEST_DEVICE_CREDENTIAL] == ERROR_FEATURE_NOT_SUPPORTED ||
            getErrorCode(C2DMAndroidUtils.REQUEST_GOOGLE_TOKEN) == C2DMAndroidUtils.ERROR_GOOGLE_TOKEN_FAIL )
        {
          RequestCallBack(REQUEST_DEVICE_CREDENTIAL, C2DMAndroidUtils.RESULT_FAIL_NO_RETRY, info );
        }
        else
        {
          RequestCallBack(REQUEST_DEVICE_CREDENTIAL, C2DMAndroidUtils.RESULT_FAIL, info );
        }
      }

      return new Integer(RESULT_SUCCESS);
    }

  }
}
