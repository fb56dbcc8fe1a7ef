/*
 * Bridges a native game layer to the Facebook Android SDK: static entry points open and close the
 * shared active Session, show request and feed dialogs, and send Graph API and FQL requests for
 * profiles, friends, scores, achievements and Open Graph actions. Most entry points post a
 * Runnable to FacebookAndroidGLSocialLibThread.m_handler, and request results go back through the
 * native callbacks. Query data goes as JSON text to nativeOnFBDataLoad and failures go to
 * nativeOnFBFailWithError. The constructor must run before Init, since Init dereferences
 * s_instance, and Init installs the active Session that most other calls read. All session state
 * changes reach onSessionStateChange, where static flags tell a login, logout, permission request
 * or deferred publish call apart.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookGraphObjectException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one live instance is kept, in s_instance. Every other member is static, so the instance's
 * Activity and Context are effectively global to all calls.
 */
public class FacebookAndroidGLSocialLib {
	/**
	 * This is the same request code the SDK's Session uses for its authorize activity. A host can
	 * compare against it to recognise login results before passing them to onActivityResult.
	 */
	public static final int LOGIN_REQUEST_CODE = Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE;
	
	/**
	 * The handler thread is started by Init. The other methods post through the class's static
	 * m_handler rather than through this reference.
	 */
	private static FacebookAndroidGLSocialLibThread m_Thread;
	
	/**
	 * The constructor overwrites this field, so the most recently built instance supplies the
	 * Activity and Context for every static call.
	 */
	public static FacebookAndroidGLSocialLib s_instance=null;
	/**
	 * The application id is read back from the active Session by Init or Login. It is sent as
	 * app_id by the dialogs, used as the graph path by GetApp, and used as the default scores
	 * target by getAppScores.
	 */
	private static String s_appId=null;
	private Activity m_activity;
	private Context m_context;
	private String[] m_permissions;
	// the loginRead permissions the developer additionaly wants besides the basic ones
	private static List<String> s_loginReadPermissions;
	
	/**
	 * These fields hold the arguments of a deferred wall or photo post until publish permission
	 * arrives. WALL_msg is shared by both post kinds, so the latest deferred call overwrites it.
	 */
	private static String WALL_msg, WALL_link, WALL_title, WALL_pictureUrl, WALL_description, WALL_gameName, WALL_uid;
	/**
	 * This holds the encoded image bytes for a deferred photo post. handlePendingAction passes it
	 * back to PostPhotoToWallWithoutDialog unchanged.
	 */
	private static byte[] WALL_dataPic;
	/**
	 * These fields hold the arguments of a deferred postOpenGraphAction, replayed in the same
	 * order by handlePendingAction.
	 */
	private static String OPENGRAPH_appNamespace, OPENGRAPH_action, OPENGRAPH_objectUrl, OPENGRAPH_objectType;
	/**
	 * This holds the score of a deferred updateScore call.
	 */
	private static int SCORE_score;
	/**
	 * gotAchievement and resetAchievement share this field, so whichever of the two deferred last
	 * decides the URL that gets replayed.
	 */
	private static String ACHIEVEMENT_url;

	/**
	 * The enum names which publish call is waiting for publish_actions. Only one value is stored
	 * at a time, so a second deferred call replaces the first, and its argument fields overwrite
	 * any shared ones.
	 */
	private enum PendingAction {
		PENDING_NONE,
		PENDING_POST_TO_WALL_WITHOUT_DIALOG,
		PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG,
		PENDING_POST_OPENGRAPH,
		PENDING_UPDATE_SCORE,
		PENDING_DELETE_SCORE,
		PENDING_GOT_ACHIEVEMENT,
		PENDING_RESET_ACHIEVEMENT
		
	}
	/**
	 * This is written by the publish methods when permission is missing. onSessionStateChange
	 * clears it on an authorization error, and handlePendingAction clears it before replaying the
	 * call.
	 */
	private static PendingAction pendingAction = PendingAction.PENDING_NONE;
	
	/**
	 * This flag is set by Login just before the session is opened. It makes onSessionStateChange
	 * report the next opened or closed state as a login result and then clear the flag.
	 */
	private static boolean s_isLoginRequest=false;
	/**
	 * This flag is set by Logout. onSessionStateChange clears it only when it sees the CLOSED
	 * state.
	 */
	private static boolean s_isLogoutRequest=false;
	
	/**
	 * This flag is set by requestPermission. The permission branch of onSessionStateChange clears
	 * it on the first callback that reaches it, whatever the state.
	 */
	private static boolean s_isRequestPermissionRequest = false;
	
	/**
	 * This one-element list is the only permission asked for when a publish call is deferred.
	 * hasPublishPermission checks for the same string.
	 */
	private static final List<String> PUBLISH_PERMISSION = Arrays.asList("publish_actions");
	
	
	/**
	 * The constructor only records the Activity and Context and publishes this object through
	 * s_instance. No Session work happens until Init is called.
	 */
	public FacebookAndroidGLSocialLib(Activity activity, Context context){
		Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLib constructor");
		m_activity=activity;
		m_context=context;
		
		s_instance=this;
		
	}


    /**
     * Every result is forwarded to the active Session, whatever its request code. The host must
     * call this from its Activity so the SDK can finish a login or permission flow and fire the
     * session callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.d("FacebookAndroidGLSocialLib", "onActivityResult");

	    Session.getActiveSession().onActivityResult(s_instance.m_activity, requestCode, resultCode, data);
    }
 	
 	/**
 	 * Init runs on the caller's thread, not on the handler. It needs the constructor to have run
 	 * first, because it reads s_instance.m_context.
 	 */
 	public static void Init(boolean isDebug, String loginReadPermissions){    
 		Log.d("FacebookAndroidGLSocialLib", "Init()");
 		
 		// call the methods of the underlying library files
		Settings.setMode(isDebug);
	 	Utility.setMode(isDebug);
		// The permission list is a comma-separated string. For example, "email,user_friends"
		// becomes the list ["email", "user_friends"], which Login later passes to the open
		// request.
		s_loginReadPermissions = Arrays.asList(loginReadPermissions.split(","));
	 	
	 	Session session = Session.getActiveSession();
	 	
	 	// An active session that already exists is kept as it is, and LoginCallback is added only
	 	// to a session built here.
	 	if(session == null){		
	 		Log.d("FacebookAndroidGLSocialLib", "m_session==null && s_appId!=null");
	 		session = new Session.Builder(s_instance.m_context).build(); // without app id
	 		Log.d("FacebookAndroidGLSocialLib", "new Session");
			session.addCallback(LoginCallback);
	 		if (session.getState() == SessionState.CREATED_TOKEN_LOADED) 
	 		{ 
	 			// a cached token was loaded, so open the session right away
	 			Log.d("FacebookAndroidGLSocialLib", "CREATED_TOKEN_LOADED");
		        session.openForRead(null);
		    }
	 		
	 		// The new session must be made active before the app id is read and before any later
	 		// getActiveSession call in this class.
	 		Session.setActiveSession(session);
	 	}
	 	
	 	// The app id comes from the session, because the Builder above is given no explicit id.
	 	s_instance.s_appId = session.getApplicationId();
	 	Log.d("FacebookAndroidGLSocialLib", "appID = "+s_instance.s_appId);

 		
 		// A new thread object is created and started on every Init call.
 		m_Thread = new FacebookAndroidGLSocialLibThread();
 		m_Thread.start();
 	}
 	
 	public static void Login()
 	{
 		// The login work runs on the handler, so Login returns at once, and the outcome arrives
 		// later through nativeOnFBDialogDidComplete or nativeOnFBDialogDidNotComplete.
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 		Log.d("FacebookAndroidGLSocialLib", "Login()");
 		
 		Session session= Session.getActiveSession();
 		// If Init has not installed a session, one is built here the same way. No LoginCallback is
 		// attached at this point; the callback is supplied by the open calls below.
 		if(session==null)
 		{
 			Log.d("FacebookAndroidGLSocialLib", "m_session is null");
 			session = new Session.Builder( s_instance.m_context).build(); // without app id
 	        s_instance.s_appId = session.getApplicationId();
 	        Session.setActiveSession(session);
 		}
 		
 		Log.d("FacebookAndroidGLSocialLib", "s_instance.m_session.state = "+session.getState());
 		
 		// The flag must be set before the session is opened. Otherwise the state change it
 		// produces would not be routed to the login branch of onSessionStateChange.
 		s_isLoginRequest=true;
 		
 		// A session that is neither opened nor closed, such as a newly created one, is opened for
 		// read with SSO falling back to web login. The developer-supplied read permissions are
 		// requested at the same time.
 		if(!session.isOpened() && !session.isClosed()){
 			Log.d("FacebookAndroidGLSocialLib", "permissions");
			Session.OpenRequest authRequest = new Session.OpenRequest(s_instance.m_activity);
			
			authRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			Log.d("FacebookAndroidGLSocialLib", "statusCallback");
	 		authRequest.setCallback(LoginCallback);
	     	authRequest.setPermissions(s_loginReadPermissions);
	     	
	     	session.openForRead(authRequest);
	     	Log.d("FacebookAndroidGLSocialLib", "openForRead");
	 	}
 		else{
 			// An already opened or closed session goes through openActiveSession instead, with
 			// login UI allowed and LoginCallback as the status callback.
 			Session.openActiveSession(s_instance.m_activity, true, LoginCallback);
 		}
 		} });
 	}
 	
 	public static void Logout(){
 		Log.d("FacebookAndroidGLSocialLib", "Logout_facade()");
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 		Log.d("FacebookAndroidGLSocialLib", "Logout()");
 		// The flag is set before the session is closed so that the CLOSED state produced here
 		// completes the logout in onSessionStateChange. Only an opened session ends in CLOSED, so
 		// the flag is not set for one that is already closed or was never opened.
 		s_isLogoutRequest=Session.getActiveSession().isOpened();
 		// The active session is dereferenced here and just above without a null check, so Logout
 		// expects Init or Login to have installed one.
 		Session session = Session.getActiveSession();
 		if( ! session.isClosed()){
 			session.closeAndClearTokenInformation();
		}
 		
 		 // The text "Logged out successfully" is sent at once as data, independently of the
 		 // nativeOnFBDialogDidComplete that onSessionStateChange sends later when the CLOSED state
 		 // arrives.
 		 nativeOnFBDataLoad("Logged out successfully");
 		 Log.d("FacebookAndroidGLSocialLib", "Logged out successfully");
 		} });
 	}
 	
 	/**
 	 * This runs on the caller's thread and reads the session state directly. A missing active
 	 * session is logged and reported as not logged in.
 	 */
 	public static boolean IsLoggedIn(){
 		boolean isOpened=false;
 		if(Session.getActiveSession()==null)Log.d("FacebookAndroidGLSocialLib", "IsLoggedIn() active session null!"); 
 		else isOpened = Session.getActiveSession().isOpened();
 		return isOpened;
 	}
 	 	
 	/**
 	 * This is the single status callback shared by Init's session, Login's open request and
 	 * openActiveSession. It hands every state change to onSessionStateChange.
 	 */
 	static private Session.StatusCallback LoginCallback = new Session.StatusCallback() {
 		public void call(Session session, SessionState state, Exception exception) {
 			onSessionStateChange(session, state, exception);
 		}
 	};
 	
 	/**
 	 * This method turns a Graph response into exactly one native callback: the error message when
 	 * the response carries a request error, otherwise the whole JSON body as data, unless the body
 	 * has its own "error" key.
 	 */
 	static public void ParseServerResponse(Response response, String functionName)
 	{ // called by a Handler of each request 
 		Log.d("FacebookAndroidGLSocialLib", "ParseServerResponse");
 		
 		if (response.getError() != null) { // error messages are parsed from the response header
 			
 			Log.w("FacebookAndroidGLSocialLib", "Error in " + functionName + " Request: " + response.getError().getErrorMessage());
 			nativeOnFBFailWithError("Facebook Android SNS ERROR: " + response.getError().getErrorMessage());
 		}
 		
 		else { //error messages are parsed from the response data (JSON object)
 			try {
 				Log.d("FacebookAndroidGLSocialLib", "response.getGraphObject()");
 				Log.d("FacebookAndroidGLSocialLib", "user.getInnerJSONObject()");
 				// If the response has no graph object, this line throws a NullPointerException.
 				// The generic catch below turns it into nativeOnFBFailWithError with the exception
 				// text.
 				JSONObject user = response.getGraphObject().getInnerJSONObject();				
 				Log.d("FacebookAndroidGLSocialLib", "after user.getInnerJSONObject()");
 				
 				// A body such as {"error":"..."} is reported as a failure carrying that string.
 				// Any other body, for example {"id":"1","name":"A"}, is passed through whole as
 				// data.
 				if ( ! user.has("error") )
				{
					Log.d("FacebookAndroidGLSocialLib", "1");
					nativeOnFBDataLoad(user.toString());
					Log.d("FacebookAndroidGLSocialLib", "2");
				}
				else
				{ // The error is not an FacebookRequestError => don't try to parse its content as an Facebook Error, but pass it on to the native side
					Log.d("FacebookAndroidGLSocialLib", "3");
					String error = user.getString("error");
					Log.w("FacebookAndroidGLSocialLib", "Error in " + functionName + " Request: " + error);
					nativeOnFBFailWithError("Facebook Android SNS ERROR: " + error);
					Log.d("FacebookAndroidGLSocialLib", "4");
				}
 			}
 			catch (JSONException je) {
 				Log.w("FacebookAndroidGLSocialLib", "Error when tokenizing json response: " + je.toString() );
 				nativeOnFBFailWithError("Facebook Android SNS ERROR: " + je.toString());
 				
 			}
 			catch (Exception x) {
 				Log.w("FacebookAndroidGLSocialLib", "Error: " + x.toString()  );
    		    nativeOnFBFailWithError("Facebook Android SNS ERROR: " + x.toString());
 		    }
 		}	
 	}
 	
 	/**
 	 * The checks run in a fixed order: exception first, then empty bundle, then error_code, then
 	 * success. The order decides the result, so a cancel exception never reaches the bundle
 	 * checks.
 	 */
 	static public void ParseServerDialogResponse(Bundle values, FacebookException error, String functionName) { // called from all the completion listeners of Dialogs
 		Log.d("FacebookAndroidGLSocialLib", "ParseServerDialogResponse");
 		
 		/*******************************/
 		/* Parse for canceled requests */
 		/*******************************/
 		if(error != null){
			// The SDK signals a dismissed dialog with this exception type, so it is reported as
			// not completed rather than as an error.
			if (error instanceof FacebookOperationCanceledException) {
				Log.i("FacebookAndroidGLSocialLib", "User Canceled " + functionName);
				nativeOnFBDialogDidNotComplete();
			}
 			else { // other FacebookException errors
 				Log.w("FacebookAndroidGLSocialLib", "Network Error while "+functionName+":"+error.toString());
 				nativeOnFBFailWithError("Facebook Android SNS ERROR: "+error.toString());
 			}
		}
 		// now lets check for other explicit errors encoded in the bundle
 		else if (values.isEmpty()){
 			Log.i("FacebookAndroidGLSocialLib", "User Canceled " + functionName);
			nativeOnFBDialogDidNotComplete();
 		}
 		else if ((values.getString("error_code") != null)) { // dialog is completed, but has facebook Error with other error code = got no success
 			
 			String error_code = values.getString("error_code");
 			String error_msg = values.getString("error_msg");
 			Log.i("FacebookAndroidGLSocialLib", "FacebookError while " + functionName + " error_code = " +  error_code + " error_msg = " + error_msg);
			nativeOnFBFailWithError("Facebook Android SNS ERROR: "+error_msg);
 		}
 		else { // dialog was completed with success
 			Log.i("FacebookAndroidGLSocialLib", functionName + " successful. ");
 			// Only the game request dialog returns data. Every other dialog that succeeds is
 			// reported through nativeOnFBDialogDidComplete alone.
 			if(functionName.equals("sendGameRequestToFriends")){
 				
 				// Request sent success
				// the values bundle are the Ids the request was sent to in form:
 				// "to[0]" -> "56757575", "to[1]" -> "23423424243", ...
 				// we want to parse it in a JSON Object as
 				// {"to":["5656566","1212122",...]}
 				Log.i("FacebookAndroidGLSocialLib", values.toString());
				try{
					JSONObject json = new JSONObject();					
 					JSONArray to_array = new JSONArray();
 					String id;
 					int i = 0;
 					// The loop reads to[0], to[1] and so on, and stops at the first index that is
 					// missing. If the bundle has no to[0], the result is {"to":[]}.
 					while ((id = values.getString("to["+i+"]")) != null) {
 						to_array.put(id);
 						i++;
 					}
 					json.put("to", to_array);
 					nativeOnFBDataLoad(json.toString());
					return;
				}
				catch (JSONException je){
					Log.w("FacebookAndroidGLSocialLib", "Error when tokenizing json response: " + je.toString() );
					nativeOnFBFailWithError("Facebook Android SNS ERROR: " + je.toString());
				}
 	        }
 			else {
 				nativeOnFBDialogDidComplete();
 			}
 		}
 		
 	}
 	
 	// *** INTERUSER  functions ***
	
 	public static void sendGameRequestToFriends(final String uids, final String message) {
 		// we here don't have any check if uids==NULL or ""
 		Log.d("FacebookAndroidGLSocialLib", "sendGameRequestToFriends()");
 		// uids is sent unchanged as the "to" parameter, and the dialog result is parsed by
 		// ParseServerDialogResponse under the name "sendGameRequestToFriends".
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 		
 		Bundle params = new Bundle();
 		params.putString("app_id", s_instance.s_appId);
        params.putString("message", message);
        params.putString("to", uids);
        
        WebDialog requestsDialog = (
        	new WebDialog.RequestsDialogBuilder(s_instance.m_activity,
        	                                 Session.getActiveSession(),
        	                                 params))
        	    .setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						ParseServerDialogResponse( values, error, "sendGameRequestToFriends" );
					}
        	    	
				})
        	    .build();
        requestsDialog.show();
 		} });
 	}
 	
 	/**
 	 * This facade moves PostToWall onto the handler. PostToWall itself shows its dialog on
 	 * whatever thread calls it.
 	 */
 	public static void PostToWall_facade(String msg, String link, String title, String pictureUrl, String description, String gameName) {
 		Log.d("FacebookAndroidGLSocialLib", "PostToWall_facade()");
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 		PostToWall(msg, link, title, pictureUrl, description, gameName); 
 		} });
 	}
 	
 	/**
 	 * This shows the feed dialog built on m_context rather than on the Activity. The outcome is
 	 * reported by ParseServerDialogResponse under the name "PostToWall".
 	 */
 	public static void PostToWall(String msg, String link, String title, String pictureUrl, String description, String gameName) {
 		// we here don't have any check if strings are NULL or ""
 		Log.d("FacebookAndroidGLSocialLib", "postToWall()");
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() msg: "+msg);
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() link: "+link);
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() title: "+title);
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() pictureUrl: "+pictureUrl);
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() description: "+description);
 		Log.d("FacebookAndroidGLSocialLib", "postToWall() gameName: "+gameName);

		Bundle params = new Bundle();
		params.putString("app_id", s_instance.s_appId);
		params.putString("link", link);
		params.putString("name", title);
	 	params.putString("picture", pictureUrl);
     	// An empty gameName makes the caption fall back to a fixed default text, and any other
     	// value becomes the caption as it is.
     	if (gameName.isEmpty()) params.putString("caption", "by Example Games");
     	else params.putString("caption", gameName);
	 	params.putString("description", description);
	 	params.putString("message", msg);
        
        WebDialog feedDialog = (
        	new WebDialog.FeedDialogBuilder(s_instance.m_context,
        	                                 Session.getActiveSession(),
        	                                 params))
        	    .setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						ParseServerDialogResponse( values, error, "PostToWall" );
					}
        	    	
				})
        	    .build();
        feedDialog.show();
        
 	}
 	
 	/**
 	 * PostToWallWithoutDialog posts the same feed fields as PostToWall directly to me/feed, with
 	 * no dialog. It needs publish_actions first.
 	 */
 	public static void PostToWallWithoutDialog(String msg, String link, String title, String pictureUrl, String description, String gameName) {
 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog()");
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
 			Session session = Session.getActiveSession();
 			
 			
 			// Without publish_actions, the arguments are stored in the WALL_ fields and permission
 			// is requested. The post is then replayed by handlePendingAction when the session
 			// reports OPENED_TOKEN_UPDATED.
 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_POST_TO_WALL_WITHOUT_DIALOG;
 				WALL_msg = msg;
 				WALL_link = link;
 				WALL_title = title;
 				WALL_pictureUrl = pictureUrl;
 				WALL_description = description;
 				WALL_gameName = gameName;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
 				
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() msg: "+msg);
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() link: "+link);
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() title: "+title);
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() pictureUrl: "+pictureUrl);
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() description: "+description);
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() gameName: "+gameName);
	
			Bundle params = new Bundle();
			params.putString("app_id", s_instance.s_appId);
			params.putString("link", link);
			params.putString("name", title);
		 	params.putString("picture", pictureUrl);
	     	if (gameName.isEmpty()) params.putString("caption", "by Example Games");
	     	else params.putString("caption", gameName);
		 	params.putString("description", description);
		 	params.putString("message", msg);
	 		
	        Request.Callback callback = new Request.Callback() {
	            public void onCompleted(Response response) {
	            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 		    	
	 		    	ParseServerResponse(response, "PostToWallWithoutDialog");	      
	            }
	        };
	        // The POST goes to me/feed, and its response is parsed by ParseServerResponse.
	        Request request = new Request(session, "me/feed", params, HttpMethod.POST, callback);
	        request.executeAsync();
	        
 			}
 		} });
 	}
 	
 	/**
 	 * This uploads an encoded image with a message to me/photos. It follows the same deferral path
 	 * as the other publish calls when publish_actions is missing.
 	 */
 	public static void PostPhotoToWallWithoutDialog(byte[] dataPic, String msg) {
 		Log.d("FacebookAndroidGLSocialLib", "PostPhotoToWallWithoutDialog()");
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
 			Session session = Session.getActiveSession();
 			
 			
 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG;
 				WALL_msg = msg;
 				WALL_dataPic = dataPic;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
 				
	 		Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() msg: "+msg);
	 		
	 		// The bytes are decoded with BitmapFactory. A failed decode gives null, which is only
	 		// logged here, and the request is still built and sent.
	 		Bitmap image = BitmapFactory.decodeByteArray(dataPic, 0, dataPic.length);
	 		if(image == null){
	 			Log.d("FacebookAndroidGLSocialLib", "Bitmap is nil");
	 		}
			Bundle params = new Bundle();
			params.putParcelable("picture", image);	
		 	params.putString("message", msg);
	 		
	        Request.Callback callback = new Request.Callback() {
	            public void onCompleted(Response response) {
	            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 		    	
	 		    	ParseServerResponse(response, "PostPhotoToWallWithoutDialog");	      
	            }
	        };
	        Request request = new Request(session, "me/photos", params, HttpMethod.POST, callback);
	        request.executeAsync();
	        
 			}
 		} });
 	}
 	
 	/**
 	 * This publishes an Open Graph action once publish_actions is granted, and otherwise defers
 	 * itself through the OPENGRAPH_ fields.
 	 */
 	public static void postOpenGraphAction(final String appNamespace, final String action, final String objectUrl, final String objectType) {
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
 			Session session = Session.getActiveSession();

 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_POST_OPENGRAPH;
 				OPENGRAPH_appNamespace = appNamespace;
 				OPENGRAPH_action = action;
 				OPENGRAPH_objectUrl = objectUrl;
 				OPENGRAPH_objectType = objectType;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
 				
	 		// we here don't have any check if strings are NULL or ""
	
	 		String access_token = getAccessToken();
	 		
			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			// The object type is used as the parameter name and the URL as its value. For example,
			// objectType "level" with objectUrl u sends level=u.
			params.putString(objectType, objectUrl);
			Log.i("FacebookAndroidGLSocialLib", "postOpenGraphAction, access_token present: "+(access_token != null));
		
	 		// The path is built from the namespace and action. For example, namespace "mygame" and
	 		// action "beat" give "/me/mygame:beat".
	 		String requestString = "/me/"+appNamespace+":"+action;
	 		
	 		Log.i("FacebookAndroidGLSocialLib", "GetUserNames, access_token present: "+(access_token != null));
	 		
	        Request.Callback callback = new Request.Callback() {
	            public void onCompleted(Response response) {
	            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 		    	
	 		    	ParseServerResponse(response, "postOpenGraphAction");	      
	            }
	        };
	        Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.POST, callback);
	        request.executeAsync();
	        
 			}
 		} });
 	}
 	
 	
 	// *** QUERY  functions ***
 	
 	public static void GetMyInfo() {
 			// The GraphUser passed to the callback is not used; the raw response goes through
 			// ParseServerResponse, so the data arrives as the JSON of /me.
 			FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
				 Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
					 
					@Override
					public void onCompleted(GraphUser user, Response response) {
						ParseServerResponse(response, "GetMyInfo");
					}
				});
					request.executeAsync();
				
 			} });
 	}
 	
 	
 	public static void GetPicture() { 
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
 			// The access token is read from the active session and is also sent explicitly as a
 			// parameter. The same pattern is used by the query and leaderboard methods below.
 			String access_token = getAccessToken();
 			Bundle params = new Bundle();
 			params.putString("access_token", access_token);
 			// This requests /me limited to the picture field, and the result is reported under the
 			// name "getPicture".
 			params.putString("fields", "picture");
 			Log.i("FacebookAndroidGLSocialLib", "GetPicture, access_token present: "+(access_token != null));
 			Request.Callback callback = new Request.Callback() {
 		            public void onCompleted(Response response) {
 		            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
 		 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
 		 		    	
 		 		    	ParseServerResponse(response, "getPicture");	    	      
 		            }
 		        };
 		        Request request = new Request(Session.getActiveSession(), "me", params, HttpMethod.GET, callback);
 		        request.executeAsync();
 		} });
 		
    }
 	
 	
 	/**
 	 * The list of friends goes through ParseServerResponse, so the callback's GraphUser list is
 	 * not used. Exceptions thrown while building or starting the request are reported as failures.
 	 */
 	public static void GetFriends() {
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
 			try {
				Request.GraphUserListCallback callback = new Request.GraphUserListCallback() {
 	
 						@Override
 						public void onCompleted(List<GraphUser> users, Response response) 
 						{
 							Log.i("FacebookAndroidGLSocialLib", "onCompleted");
 	 		 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
 	 		 		    	
 	 		 		    	ParseServerResponse(response, "GetFriends");	      
 						}
 					};

 					// The request is started asynchronously. Errors from the server therefore
 					// arrive in the callback, not in the catch blocks below.
 					Request.executeMyFriendsRequestAsync(Session.getActiveSession(), callback);
 				} 
 				catch(FacebookGraphObjectException f) { 
 					Log.w("FacebookAndroidGLSocialLib", "FacebookGraphObjectException in GetFriends"+ f.toString());
 					nativeOnFBFailWithError("Facebook Android SNS ERROR: " + f.toString());
 				}
 				catch (Exception e) {
 					Log.w("FacebookAndroidGLSocialLib", "Exception in GetFriends"+ e.toString());
 					nativeOnFBFailWithError("Facebook Android SNS ERROR: " + e.toString());
 		        }
 		} });
	 }
 
 	/**
 	 * This runs an FQL query through the /fql endpoint for the ids of friends with is_app_user =
 	 * 0. GetFriendsInGame below differs from it only in the value 1.
 	 */
 	public static void GetFriendsNotPlaying() {
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 	
	 	   String access_token = getAccessToken();
	 	
	 			Bundle params = new Bundle();
	 			params.putString("access_token", access_token);
	 			params.putString("q", 
	 					"SELECT uid FROM user WHERE uid IN " +
	 					"(SELECT uid2 FROM friend WHERE uid1 = me()) AND " +
	 					"is_app_user = 0");
	 			Log.i("FacebookAndroidGLSocialLib", "GetFriendsNotPlaying, access_token present: "+(access_token != null));
	 			Request.Callback callback = new Request.Callback() {
	 		            public void onCompleted(Response response) {
	 		            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 			 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 			 		    	
	 			 		    	ParseServerResponse(response, "GetFriendsNotPlaying");	      
	 		            }
	 		        };
	 		    // The query travels in the "q" parameter of a GET to /fql, and the result JSON is
	 		    // passed on as it is.
	 		    Request request = new Request(Session.getActiveSession(), "/fql", params, HttpMethod.GET, callback);
	 		    request.executeAsync();
 		} });
 	}
 	
 	/**
 	 * This matches GetFriendsNotPlaying except for is_app_user = 1, which selects friends who use
 	 * the app.
 	 */
 	public static void GetFriendsInGame() {
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 	   String access_token = getAccessToken();
	 	
	 			Bundle params = new Bundle();
	 			params.putString("access_token", access_token);
	 			params.putString("q", 
	 					"SELECT uid FROM user WHERE uid IN " +
	 					"(SELECT uid2 FROM friend WHERE uid1 = me()) AND " +
	 					"is_app_user = 1");
	 			Log.i("FacebookAndroidGLSocialLib", "GetFriendsInGame, access_token present: "+(access_token != null));
	 			Request.Callback callback = new Request.Callback() {
	 		            public void onCompleted(Response response) {
	 		            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 			 		    	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 			 		    	
	 			 		    	ParseServerResponse(response, "GetFriendsInGame");	      
	 		            }
	 		        };
	 		    Request request = new Request(Session.getActiveSession(), "/fql", params, HttpMethod.GET, callback);
	 		    request.executeAsync();
 		} });
 	}
 	
 	/**
 	 * This pages through friends' uid, name, profile_update_time, sex and pic with FQL. start is
 	 * the offset and limit is the page size, and both are inserted as given.
 	 */
 	public static void GetFriendsData(final boolean getAllFriends, final boolean isPlaying, final int start, final int limit) {
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 	   String access_token = getAccessToken();
	 	
	 			Bundle params = new Bundle();
	 			params.putString("access_token", access_token);
	 			
	 			
	 			// Query the friends list with all friends, or with just friends who are or are not playing/using the game app
	 			Log.i("FacebookAndroidGLSocialLib", "GetFriendsData, access_token present: "+(access_token != null));
	 			String queryString = "SELECT uid,name,profile_update_time,sex,pic FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
	 			
	 			// When all friends are requested, the is_app_user filter is left out and
	 			// isPlaying is ignored.
	 			if (!getAllFriends) {
		 			// The filter is appended after the friend subquery, so it narrows the outer
		 			// user query.
		 			queryString += " AND is_app_user = ";
		 			if (isPlaying) {
		 				queryString += "1";
		 			}
		 			else {
		 				queryString += "0";
		 			}
				}
	 			// For example, getAllFriends=false, isPlaying=true, start=20 and limit=10 end the
	 			// query with " AND is_app_user = 1 LIMIT 10 OFFSET 20".
	 			queryString += " LIMIT " + limit + " OFFSET " + start;
	 			
	 			Log.i("FacebookAndroidGLSocialLib", "GetFriendsData, queryString: "+queryString);
	 			
	 			params.putString("q", queryString);
	 			
	 			Request.Callback callback = new Request.Callback() {
	 				public void onCompleted(Response response) {
	 					Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 					Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);

	 					ParseServerResponse(response, "GetFriendsData");
	 		            }
	 		        };
	 		    Request request = new Request(Session.getActiveSession(), "/fql", params, HttpMethod.GET, callback);
	 		    request.executeAsync();
       } });
 	}
 	
 	/**
 	 * ids is a comma-separated list passed unchanged. This method asks for id, name, picture and
 	 * gender for each id.
 	 */
 	public static void GetUserData(final String ids) { 
 		Log.d("FacebookAndroidGLSocialLib", "GetUserData()");
 		Log.d("FacebookAndroidGLSocialLib", "GetUserData() ids: "+ids);
 		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 		   String access_token = getAccessToken();
			 		Bundle params = new Bundle();
			 			params.putString("access_token", access_token);
			 			params.putString("ids", ids);
			 			params.putString("fields", "id,name,picture,gender");
			 			
			 		Log.i("FacebookAndroidGLSocialLib", "GetUserData, access_token present: "+(access_token != null));
			 		
			        Request.Callback callback = new Request.Callback() {
			            public void onCompleted(Response response) {
			            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
			            	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
			            	
			            	ParseServerResponse(response, "GetUserData");	 	
			            }
			        };
			        // The graph path is empty, so the ids parameter alone selects the objects that
			        // are returned.
			        Request request = new Request(Session.getActiveSession(), "", params, HttpMethod.GET, callback);
			        request.executeAsync();
 		} });
	}
	
	/**
	 * This is the same request as GetUserData but limited to the id and name fields.
	 */
	public static void GetUserNames(final String ids) { 
		Log.d("FacebookAndroidGLSocialLib", "GetUserNames()");
		Log.d("FacebookAndroidGLSocialLib", "GetUserNames() ids: "+ids);
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 		   String access_token = getAccessToken();
			 		Bundle params = new Bundle();
			 			params.putString("access_token", access_token);
			 			params.putString("ids", ids);
			 			params.putString("fields", "id,name");
			 			
			 		Log.i("FacebookAndroidGLSocialLib", "GetUserNames, access_token present: "+(access_token != null));
			 		
			        Request.Callback callback = new Request.Callback() {
			            public void onCompleted(Response response) {
			            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
			            	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
			            	
			            	ParseServerResponse(response, "GetUserNames");	 	
			            }
			        };
			        Request request = new Request(Session.getActiveSession(), "", params, HttpMethod.GET, callback);
			        request.executeAsync();
 		} });
	}
	
	
	/**
	 * This reads the app's own graph object, using the app id stored by Init or Login as the path.
	 */
	public static void GetApp() {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() { 
	 			Request.Callback callback = new Request.Callback() {
	 		            public void onCompleted(Response response) {
	 		            	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	 		            	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	 		            	
	 		            	ParseServerResponse(response, "GetApp");	      
	 		            }
	 		        };
	 		        Request request = Request.newGraphPathRequest(Session.getActiveSession(), s_instance.s_appId, callback);
	 		       request.executeAsync();
 		} });
	}
 	
	// *** LEADERBOARD functions ***
	public static String getAccessToken() {
	    // There is no null check, so the method needs an active session. It reads the token afresh
	    // each time rather than caching it.
	    Session session = Session.getActiveSession();
	    return session.getAccessToken();
	}

	/**
	 * This GETs scores for one user, and the path is chosen from userId.
	 */
	public static void getUserScore( final String userId ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
    		
            Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                	
                	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
         		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
                   
         		    ParseServerResponse(response, "getUserScore");	
                }
            };
            
            String requestString = new String();
            // An empty userId means the current user and gives "me/scores"; any other id, for
            // example "123", gives "123/scores".
            if(userId.isEmpty() == true) requestString += "me/scores";
            else{
				requestString += userId;	
				requestString += "/scores";
			}
            
            String access_token = getAccessToken();
 		
		 	Bundle params = new Bundle();
		 	params.putString("access_token", access_token);
		 	
		 	Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.GET, callback);
		 	request.executeAsync();
        } });
    }
	 
	/**
	 * This GETs all scores for an app.
	 */
	public static void getAppScores( final String appId ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
    		
            Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                	
                	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
         		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
                   
         		    ParseServerResponse(response, "getAppScores");	   
                }
            };
            
            String requestString = new String();
            // An empty appId falls back to the app id from the session, so "" gives s_appId +
            // "/scores".
            if(appId.isEmpty() == true) requestString += s_instance.s_appId;
            else{	
				requestString += appId;	
			}
			requestString += "/scores";
			
			String access_token = getAccessToken();
			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.GET, callback);
			request.executeAsync();
        } });
    }
	 
    /**
     * This POSTs the current user's score once publish_actions is granted. Otherwise it stores the
     * score in SCORE_score and defers itself.
     */
    public static void updateScore( final int score ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 			Session session = Session.getActiveSession();

 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_UPDATE_SCORE;
 				SCORE_score = score;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
           Request.Callback callback = new Request.Callback() {
               public void onCompleted(Response response) {
               	
               	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
                  
        		    ParseServerResponse(response, "updateScore");	   
               }
           };
           
           String requestString = new String("me/scores");
			
			String access_token = getAccessToken();
			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			// The score is stored as an int in the parameter bundle, under the key "score".
			params.putInt("score", score);
			Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.POST, callback);
			request.executeAsync();
 			}
       } });
    }
	 
    /**
     * This DELETEs the current user's score. Like the other publish calls, it defers itself until
     * publish_actions is granted, but there is no argument to store.
     */
    public static void deleteScore() {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 			Session session = Session.getActiveSession();

 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_DELETE_SCORE;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
           Request.Callback callback = new Request.Callback() {
               public void onCompleted(Response response) {
               	
               	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
                  
        		    ParseServerResponse(response, "deleteScore");	  
               }
           };
           
           String requestString = new String("me/scores");
			
			String access_token = getAccessToken();
			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.DELETE, callback);
			request.executeAsync();
 			} 
       } });
    }
    
    /**
     * This runs on the caller's thread. It returns true only when there is an active session and
     * it already holds every listed permission.
     */
    public static boolean hasPermission(String permission) {
		Session session = Session.getActiveSession();
		// The argument is split on commas. For example, "email,user_friends" needs both
		// permissions to be present for the result to be true.
		List<String> permissions = Arrays.asList(permission.split(","));
		if (session != null && session.getPermissions().containsAll(permissions)) {
			return true;
		} 
		return false;
	}
    
    /**
     * This asks for extra permissions, read or publish, in one comma-separated string. The answer
     * is reported through the permission branch of onSessionStateChange.
     */
    public static void requestPermission(final String permission, final boolean read){
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
	    Session session = Session.getActiveSession();   
	    List<String> permissions = Arrays.asList(permission.split(","));
	    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, permissions);
	    
	    // The flag is set before the request is made, so the state change it triggers is routed to
	    // the permission branch and not to the pending-action replay.
	    s_isRequestPermissionRequest = true;
 		if (read) {
 	    	session.requestNewReadPermissions(newPermissionsRequest);
 	    }
 	    else {
 	    	session.requestNewPublishPermissions(newPermissionsRequest);
 
 	    }
		} });
	}
    
    /**
     * This GETs achievements for a user and needs no publish permission.
     */
    public static void getUserAchievements( final String userId ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {

          Request.Callback callback = new Request.Callback() {
              public void onCompleted(Response response) {
              	
              	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
       		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
                 
       		    ParseServerResponse(response, "getUserAchievements");
              	
              }
          };
          
          // userId is used as given, so "me" gives "me/achievements" and "123" gives
          // "123/achievements".
          String requestString = new String();
          requestString += userId;	
    	  requestString += "/achievements";
			
			String access_token = getAccessToken();
			Bundle params = new Bundle();
			params.putString("access_token", access_token);
			Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.GET, callback);
			request.executeAsync();
            } 
      });
    }
    
    /**
     * This POSTs an achievement URL for the current user, and defers through ACHIEVEMENT_url when
     * publish_actions is missing.
     */
    public static void gotAchievement( final String url ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
		    Session session = Session.getActiveSession();
    		
 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_GOT_ACHIEVEMENT;
 				ACHIEVEMENT_url = url;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
	            Request.Callback callback = new Request.Callback() {
	                public void onCompleted(Response response) {
	                	
	                	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	         		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	                   
	         		    ParseServerResponse(response, "gotAchievement");	
	                }
	            };
	            
	            String requestString = new String();
	            requestString += "me/achievements";
				
				String access_token = getAccessToken();
				Bundle params = new Bundle();
				params.putString("access_token", access_token);
				params.putString("achievement", url);
				Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.POST, callback);
				request.executeAsync();
			} 
        } });
    }
    
    /**
     * This DELETEs the achievement URL for the current user. It shares ACHIEVEMENT_url with
     * gotAchievement when it has to wait for permission.
     */
    public static void resetAchievement( final String url ) {
		FacebookAndroidGLSocialLibThread.m_handler.post(new Runnable() { public void run() {
 			Session session = Session.getActiveSession();

 			if(!hasPublishPermission()) { 
 				Log.d("FacebookAndroidGLSocialLib", "!hasPublishPermission()");
 				// We need publish permission
 				pendingAction = PendingAction.PENDING_RESET_ACHIEVEMENT;
 				ACHIEVEMENT_url = url;
 				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(s_instance.m_activity, PUBLISH_PERMISSION);
 			    session.requestNewPublishPermissions(newPermissionsRequest);
 			} else {
	          Request.Callback callback = new Request.Callback() {
	              public void onCompleted(Response response) {
	              	
	              	Log.i("FacebookAndroidGLSocialLib", "onCompleted");
	       		    Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
	                 
	       		    ParseServerResponse(response, "resetAchievement");
	              	
	              }
	          };
	          
	          String requestString = new String("me/achievements");
				
				String access_token = getAccessToken();
				Bundle params = new Bundle();
				params.putString("access_token", access_token);
				params.putString("achievement", url);
				
				// The achievement is identified by a parameter, even though the request uses HTTP
				// DELETE on me/achievements.
				Request request = new Request(Session.getActiveSession(), requestString, params, HttpMethod.DELETE, callback);
				request.executeAsync();
 			}	
        } });
    }
    
    /**
     * The branches are checked in order: exception, login, logout, permission request, pending
     * action. Only the first one that matches runs. A deferred publish call is therefore replayed
     * only when no login, logout or permission request is waiting.
     */
    private static void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	if (exception != null)
    	{
			Log.w("FacebookAndroidGLSocialLib", "Error while authorizing:"+exception.toString());
			// An exception is reported only when a login, permission request or deferred publish
			// call is waiting. All three markers are then cleared together, while
			// s_isLogoutRequest is left as it is.
			if(pendingAction != PendingAction.PENDING_NONE || s_isLoginRequest || s_isRequestPermissionRequest){
	    		pendingAction = PendingAction.PENDING_NONE;
	    		s_isLoginRequest = false;
	    		s_isRequestPermissionRequest = false;
				nativeOnFBFailWithError("Facebook Error while authorizing:"+exception.toString());
	    	}
    	}
		else if (s_isLoginRequest)
	    {   
	    	Log.i("FacebookAndroidGLSocialLib", "Authorization call");
	  		// Intermediate states such as opening leave s_isLoginRequest set, so a later opened or
	  		// closed state still completes the same login.
	  		if ((state == SessionState.OPENED) || (state== SessionState.OPENED_TOKEN_UPDATED)) // treat as successful
			{
	    		Log.i("FacebookAndroidGLSocialLib", "Authorization successful.");
	    		s_isLoginRequest = false;
				nativeOnFBDialogDidComplete();
			}
	    	else if (state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED) {
	    		Log.i("FacebookAndroidGLSocialLib", "User Canceled Authorization");
	    		s_isLoginRequest = false;
				nativeOnFBDialogDidNotComplete();
			}
	    } // end of login call
	    else if (s_isLogoutRequest)
	    {
	    	Log.i("FacebookAndroidGLSocialLib", "Logout called");
    		// Only CLOSED ends the logout; other states leave the flag set and report nothing.
    		if (state == SessionState.CLOSED) {
        		s_isLogoutRequest = false;
        		nativeOnFBDialogDidComplete();
    		}	
	    	
	    } // end of Logout call
	    else if(s_isRequestPermissionRequest)
	    {
	    	// The flag is cleared before the state is examined. An intermediate state therefore
	    	// ends the permission request without reporting either outcome.
	    	s_isRequestPermissionRequest = false;
	    	Log.i("FacebookAndroidGLSocialLib", "Request permission call");
    		if ((state == SessionState.OPENED) || (state== SessionState.OPENED_TOKEN_UPDATED)) // treat as successful
			{
	    		Log.i("FacebookAndroidGLSocialLib", "User allowed permissions");
	    		s_isRequestPermissionRequest = false;
				nativeOnFBDialogDidComplete(); 
			}
	    	else if (state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED) {
	    		Log.i("FacebookAndroidGLSocialLib", "User denied permissions");
	    		s_isRequestPermissionRequest = false;
				nativeOnFBDialogDidNotComplete();
			}
	    }
    	else if (pendingAction != PendingAction.PENDING_NONE && state == SessionState.OPENED_TOKEN_UPDATED) {
	        handlePendingAction();
	    }
    }
    
    /**
     * A missing session counts as having no publish permission, which sends every publish call
     * down its deferral path.
     */
    private static boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    return session != null && session.getPermissions().contains("publish_actions");
	}
    
    /**
     * The marker is cleared before the replay. The replayed call posts a fresh Runnable that
     * checks permission again, and if the permission is still missing it stores its arguments
     * again and asks once more.
     */
    private static void handlePendingAction() {
	    PendingAction previouslyPendingAction = pendingAction;
	    // These actions may re-set pendingAction if they are still pending, but we assume they
	    // will succeed.
	    pendingAction = PendingAction.PENDING_NONE;

	    // Each case passes the static argument fields back to the matching public method. The
	    // values replayed are the ones stored by the most recent deferral of that kind.
	    switch (previouslyPendingAction) {
	        case PENDING_NONE:
	            break;
	        case PENDING_POST_TO_WALL_WITHOUT_DIALOG:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call PostToWallWithoutDialog");	        	
	        	PostToWallWithoutDialog(WALL_msg, WALL_link, WALL_title, WALL_pictureUrl, WALL_description, WALL_gameName);
	        	break;
	        }
	        case PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call PostPhotoToWallWithoutDialog");
	        	PostPhotoToWallWithoutDialog(WALL_dataPic, WALL_msg);
	        	break;
	        }
	        case PENDING_POST_OPENGRAPH:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call postOpenGraphAction");
	        	postOpenGraphAction(OPENGRAPH_appNamespace, OPENGRAPH_action, OPENGRAPH_objectUrl, OPENGRAPH_objectType);
	        	break;
	        }
	        case PENDING_UPDATE_SCORE:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call updateScore");
	        	updateScore(SCORE_score);
	        	break;
	        }
	        case PENDING_DELETE_SCORE:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call deleteScore");
	        	deleteScore();
	        	break;
	        }
	        case PENDING_GOT_ACHIEVEMENT:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call gotAchievement");
	        	gotAchievement(ACHIEVEMENT_url);
	        	break;
	        }
	        case PENDING_RESET_ACHIEVEMENT:
	        {
	        	Log.i("FacebookAndroidGLSocialLib", "handlePendingAction: call resetAchievement");
	        	resetAchievement(ACHIEVEMENT_url);
	        	break;
	        }
	        default:
	            break;
	    }
	}
    
    public static native void nativeInit();
	
	/**
	 * This receives the JSON text of a successful query or game request dialog, and also the plain
	 * logout message sent by Logout.
	 */
	public static native void nativeOnFBDataLoad(String json);
	
	/**
	 * This receives failure text from request errors, dialog errors and authorization exceptions,
	 * mostly prefixed with "Facebook Android SNS ERROR: ".
	 */
	public static native void nativeOnFBFailWithError(String error);
	
    /**
     * This is called for a dialog that succeeds without returning data, for a successful login or
     * logout, and for granted permissions.
     */
    public static native void nativeOnFBDialogDidComplete();
    
    /**
     * This is called for a cancelled dialog, an empty dialog result, a cancelled or failed login,
     * and denied permissions.
     */
    public static native void nativeOnFBDialogDidNotComplete();
}
