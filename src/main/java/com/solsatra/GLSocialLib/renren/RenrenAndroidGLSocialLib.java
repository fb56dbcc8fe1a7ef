/*
 * Connects native code to a social SDK held as the shared RMConnectCenter. The constructor stores
 * the activity and fetches that center, so it must run before any static method. The setters store
 * credentials that Init hands to setClientInfo before it starts the looper thread. Queries answer
 * in one of two ways: synchronously from the SDK's cached login state, or through an SDK request
 * whose listener builds a JSON string. Either way the result goes to nativeOnRRDataLoad and
 * failures go to nativeOnRRFailWithError. Login runs on the helper thread's handler, and dialog
 * results come back through onActivityResult, which the host activity has to forward here.
 */
package com.solsatra.GLSocialLib.renren;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.meltavex.mobile.rmsdk.app.FriendDetailInfo;
import com.meltavex.mobile.rmsdk.app.GetFriendsInAppsRequest;
import com.meltavex.mobile.rmsdk.app.GetFriendsInAppsResponse;
import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.friends.GetFriendsRequest;
import com.meltavex.mobile.rmsdk.friends.GetFriendsResponse;
import com.meltavex.mobile.rmsdk.share.PublishLinkShareRequest;
import com.meltavex.mobile.rmsdk.share.PublishLinkShareResponse;
import com.meltavex.mobile.rmsdk.user.GetUserInfoRequest;
import com.meltavex.mobile.rmsdk.user.GetUserInfoResponse;

import org.json.JSONObject;

public class RenrenAndroidGLSocialLib 
{
	public static final int LOGIN_REQUEST_CODE = 1; 
	/*
	 * Private variables
	 */
	private static RMConnectCenter mRMCenter;
	private static RenrenAndroidGLSocialLibThread m_Thread = null;
	/**
	 * Credentials are read only by Init, so they must be set before Init is called; values set
	 * after Init are never passed to the SDK.
	 */
	private static String s_apiKey;
	private static String s_appSecret;
	/**
	 * Besides Init, GetFriendsInAppRequest parses this as an integer, so it must hold a decimal
	 * number for that call.
	 */
	private static String s_appId;
	/**
	 * Static, so the most recently constructed instance's activity is the one used for the login
	 * and share dialogs.
	 */
	public static Activity m_activity = null;
	/**
	 * Set by shareLink and cleared by the share's result, so later activity results go to the SDK.
	 */
	private static Boolean s_bIsShareRequest = false;

	

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public RenrenAndroidGLSocialLib(Activity activity)
	{
		Log.d("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLib(Activity activity)");
		m_activity = activity;
		// Static as well: creating a second instance replaces the center that every static method
		// uses.
		mRMCenter = RMConnectCenter.getInstance(m_activity);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Set app id
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetAppId(String id)
	{
		Log.d("RenrenAndroidGLSocialLib", "SetAppId()" + id);
		s_appId = id;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Set api key
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetApiKey(String key)
	{
		Log.d("RenrenAndroidGLSocialLib", "SetApiKey()" + key);
		s_apiKey = key;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Set app secret
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetAppSecret(String secret)
	{
		Log.d("RenrenAndroidGLSocialLib", "SetAppSecret()");
		s_appSecret = secret;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Init
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void Init()
	{
		Log.d("RenrenAndroidGLSocialLib", "Init()");
		// Passes whatever the three setters stored, including null for any setter that was never
		// called.
		mRMCenter.setClientInfo(s_apiKey, s_appSecret, s_appId);
		// Login posts to the handler this thread creates inside run(), so Login only works once
		// the thread has reached that point.
		m_Thread = new RenrenAndroidGLSocialLibThread();
		m_Thread.start();
	}

	/*
	 * Native methods
	 */
	public native static void nativeInit();
	/**
	 * These carry results back to native code. DataLoad takes a string payload (an id, URL, name
	 * or JSON text) and FailWithError takes a message. The two dialog callbacks report completion
	 * or cancellation for both login and the share dialog.
	 */
	public native static void nativeOnRRFailWithError(String error);
	public native static void nativeOnRRDataLoad(String responseString);
	public native static void nativeOnRRDialogDidComplete();
	public native static void nativeOnRRDialogDidNotComplete();

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// onActivityResult
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("RenrenAndroidGLSocialLib", "onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode);
		// requestCode is not checked, so while the flag is set, the next activity result of any
		// kind is treated as the share dialog's.
		if(s_bIsShareRequest)
		{
			// Cleared before dispatch, so each shareLink produces exactly one dialog callback.
			s_bIsShareRequest = false;
			switch (resultCode) 
			{
			case Activity.RESULT_OK:
				nativeOnRRDialogDidComplete();
				break;
			case Activity.RESULT_CANCELED:
				nativeOnRRDialogDidNotComplete();
				break;
			// Any result code other than OK or CANCELED is reported as an error, with the code put
			// into the message.
			default:
				nativeOnRRFailWithError("Renren error, result_code: " + resultCode);
				break;
			}
		}
		else
		{
			// Results that do not belong to a share go to the SDK, which fires the login listener
			// set in Login.
			mRMCenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Login
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void Login()
	{
		// Runs on the helper thread; m_handler is null until that thread has started its loop.
		RenrenAndroidGLSocialLibThread.m_handler.post(new Runnable() {
			public void run() {
				Log.d("RenrenAndroidGLSocialLib", "Login()");
				// Set on every call, replacing the previous listener, so only the most recent
				// login's outcome is reported.
				mRMCenter.setLoginListener(new RMConnectCenter.LoginListener() {
		
					@Override
					public void onLoginSuccess() {
						Log.d("RenrenAndroidGLSocialLib", "Login successful");
						nativeOnRRDialogDidComplete();
					}

					@Override
					public void onLoginCanceled() {
						Log.d("RenrenAndroidGLSocialLib", "Login failed");
						nativeOnRRDialogDidNotComplete();
					}
				});
		        mRMCenter.login(m_activity, true);
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Logout
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void Logout()
	{
		Log.d("RenrenAndroidGLSocialLib", "Logout()");
		// Synchronous and reports nothing back to native code.
		mRMCenter.logout();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// IsLoggedIn
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean IsLoggedIn()
	{
		Log.d("RenrenAndroidGLSocialLib", "isLoggedIn()");
		// Answers from the SDK's local state; no request is sent.
		return mRMCenter.hasLogin();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetUserId
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetUserId()
	{
		Log.d("RenrenAndroidGLSocialLib", "GetUserId()");
		long uid = mRMCenter.getUserId();
		// Zero counts as a valid id; only a negative value is reported as a failure, e.g. -1 leads
		// to the "user id is null" error.
		if (uid >= 0){
			// Concatenating with the empty string sends the id as decimal text, e.g. 12345 becomes
			// "12345".
			nativeOnRRDataLoad("" + uid);
		} else {
			nativeOnRRFailWithError("Renren error: user id is null");
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetPicture
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetPicture()
	{
		Log.d("RenrenAndroidGLSocialLib", "GetPicture()");
		// Uses the SDK's cached user info, so nothing is fetched and a null user means no login
		// data is held.
		UserInfo user = mRMCenter.getUserInfo();
		if (user == null) {
			nativeOnRRFailWithError("Renren error: user is null");
		} else {
			String pictureUrl = user.getHeadUrl();
			if (pictureUrl != null) {
				nativeOnRRDataLoad(pictureUrl);
			} else {
				nativeOnRRFailWithError("Renren error: HeadUrl is null");
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetMyName
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetMyName()
	{
		Log.d("RenrenAndroidGLSocialLib", "GetMyName()");
		String username = mRMCenter.getUsername();
		if (username != null){
			nativeOnRRDataLoad(username);
		} else {
			nativeOnRRFailWithError("Renren error: username is null");
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetUserData
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetUserData(final String uid)
	{
		Log.d("RenrenAndroidGLSocialLib", "GetUserData uid = " + uid);
		try{
			GetUserInfoRequest request= new GetUserInfoRequest();
		  	// A uid that is not a decimal long, such as "abc" or "", throws here. The catch below
		  	// reports it as an error, and no request is sent.
		  	request.setUid(Long.parseLong(uid));
			mRMCenter.request(request, new ResponseListener<GetUserInfoResponse>() {
	
		    	@Override
				public void onComplete(GetUserInfoResponse response) {
		    		Log.d("RenrenAndroidGLSocialLib", "GetFriendsData response = " + response.toString());
		    		// The name is quoted as a JSON string. A null field appears as the text "null"
		    		// inside quotes.
		    		String responseString = "{\"idstr\":\"" + response.getUid() + "\", ";
		    		// Id, head URL and gender are placed between quotes without escaping; only the
		    		// name goes through JSONObject.quote.
		    		responseString += "\"profile_image_url\":\"" + response.getHeadUrl() + "\", ";
		    		responseString += "\"gender\":\"" + response.getGender() + "\", ";
		    		responseString += "\"name\":" + JSONObject.quote(String.valueOf(response.getUserName())) + "}";
			    		
		    		Log.d("RenrenAndroidGLSocialLib", "GetFriendsData responseString" + responseString);
					nativeOnRRDataLoad(responseString);
				}
	
				@Override
				public void onRRException(RRException e) {
					// If the exception has no message, the text reads "Renren error: null".
					nativeOnRRFailWithError("Renren error: " + e.getMessage());
				}
			});
		} catch (NumberFormatException e) {
			// Only covers the parse; failures from the request itself arrive through
			// onRRException.
			nativeOnRRFailWithError("Renren NumberFormatException: " + e.getMessage());
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetFriends
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetFriends()
	{
	    // Always asks for page 1 with the SDK's default page size and reports ids only, so friends
	    // beyond that page are not included.
	    GetFriendsRequest request = new GetFriendsRequest();
	    request.setPage(1);
	    mRMCenter.request(request, new ResponseListener<GetFriendsResponse>() {

	      @Override
	      public void onComplete(GetFriendsResponse response) {
	    	 String responseString = "{\"users\":[" ;  
	         GetFriendsResponse.FriendItem[] friends = response.getFriends();
	         // A null or empty array leaves {"users":[]}. With ids 5 and 7 the result is
	         // {"users":[{"idstr":"5"},{"idstr":"7"}]}.
	         if(friends != null && friends.length > 0){
	           int count = friends.length;
	           // Every entry except the last gets a trailing comma, and the last is appended after
	           // the loop, so the list has no dangling separator.
	           for (int i = 0; i < count - 1; i++) {
	        	   responseString += "{\"idstr\":\"" + friends[i].getUserId() + "\"},"; 
	           }
	           responseString += "{\"idstr\":\"" + friends[count - 1].getUserId() + "\"}"; 
	         }
	         responseString+="]}";
	         nativeOnRRDataLoad(responseString);
	      }

	      @Override
	      public void onRRException(RRException e) {
	         nativeOnRRFailWithError("Renren error: " + e.getMessage());
	      }

	    });
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetFriendsData
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetFriendsData(final int page, final int pageSize)
	{
		Log.d("RenrenAndroidGLSocialLib", "GetFriendsData");
	    GetFriendsRequest request = new GetFriendsRequest();
	    // page and pageSize go to the SDK unchecked.
	    request.setPage(page);
	    request.setPageSize(pageSize);
	    mRMCenter.request(request, new ResponseListener<GetFriendsResponse>() {

	      @Override
	      public void onComplete(GetFriendsResponse response) {
	    	  Log.d("RenrenAndroidGLSocialLib", "GetFriendsData response=" + response.toString());
	    	 String responseString = "{\"users\":[" ;  
	         GetFriendsResponse.FriendItem[] friends = response.getFriends();
	         // A null friends array and a zero count both produce {"users":[]}.
	         if(friends != null){
	        	Log.d("RenrenAndroidGLSocialLib", "GetFriendsData friends!=null");
	        	int count = friends.length;
	        	Log.d("RenrenAndroidGLSocialLib", "GetFriendsData count=" + count);
	        	if (count > 0)
	        	{
	        	for (int i = 0; i < count - 1; i++) 
	        	{
	        		// Each entry has the same four fields as GetUserData's object, and only the
	        		// name is escaped.
	        		responseString += "{\"idstr\":\"" + friends[i].getUserId() + "\", ";
	        		responseString += "\"profile_image_url\":\"" + friends[i].getHeadUrl() + "\", ";
	        		responseString += "\"gender\":\"" + friends[i].getGender() + "\", ";
	        		responseString += "\"name\":" + JSONObject.quote(String.valueOf(friends[i].getUserName())) + "}, ";
	        		Log.d("RenrenAndroidGLSocialLib", "GetFriendsData responseString=" + responseString);
	        	}
	        	// The last entry is written without the ", " separator that the loop adds.
	        	responseString += "{\"idstr\":\"" + friends[count - 1].getUserId() + "\", ";
	        	responseString += "\"profile_image_url\":\"" + friends[count - 1].getHeadUrl() + "\", ";
	        	responseString += "\"gender\":\"" + friends[count - 1].getGender() + "\", ";
	        	responseString += "\"name\":" + JSONObject.quote(String.valueOf(friends[count - 1].getUserName())) + "}"; 
	        	Log.d("RenrenAndroidGLSocialLib", "GetFriendsData responseString" + responseString);
	        	}
	        }
	        responseString+="]}";
	        nativeOnRRDataLoad(responseString);
	      }

	      @Override
	      public void onRRException(RRException e) {
	         nativeOnRRFailWithError("Renren error: " + e.getMessage());
	      }

	    });
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetFriendsInAppRequest
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void GetFriendsInAppRequest(final boolean onlyIds)
	{
		Log.d("RenrenAndroidGLSocialLib", "GetFriendsInAppsRequest");
	    GetFriendsInAppsRequest request = new GetFriendsInAppsRequest();
	    // Throws NumberFormatException if the app id was never set or is not numeric. This is not
	    // caught here, so it reaches the caller. The single app id goes out as the app_ids list.
	    request.setAppIds(String.valueOf(Integer.valueOf(s_appId)));
	    // The cast keeps only the low 32 bits of the long id, so an id above Integer.MAX_VALUE
	    // arrives changed.
	    request.setUid((int)mRMCenter.getUserId());

	    mRMCenter.request(request, new ResponseListener<GetFriendsInAppsResponse>() {

	      @Override
	      public void onComplete(GetFriendsInAppsResponse response) {
	    	  String responseString = "{\"users\":[" ;  
	          FriendDetailInfo[] friends = response.getList();
	          if(friends != null && friends.length > 0){
	        	  int count = friends.length;
	        	  // onlyIds selects between {"idstr"} objects and fuller objects with id, tiny
	        	  // image URL and escaped name; unlike GetFriendsData, neither form carries
	        	  // gender.
	        	  if(onlyIds)
	        	  {
	        	    for (int i = 0; i < count - 1; i++) 
	        	    {
	        	    	responseString += "{\"idstr\":\"" + friends[i].getId() + "\"},"; 
	        	    }
	        	    responseString += "{\"idstr\":\"" + friends[count - 1].getId() + "\"}";
	    		    	
	        	  }
	        	  else
	        	  {
	        		  for (int i = 0; i < count - 1; i++) 
		        	    {
	        		    	responseString += "{\"idstr\":\"" + friends[i].getId() + "\", ";
		            		responseString += "\"profile_image_url\":\"" + friends[i].getTinyUrl() + "\", ";
		            		responseString += "\"name\":" + JSONObject.quote(String.valueOf(friends[i].getName())) + "}, ";
		            		Log.d("RenrenAndroidGLSocialLib", "GetFriendsData responseString=" + responseString);
		        	    }
		        	    responseString += "{\"idstr\":\"" + friends[count - 1].getId() + "\", ";
		            	responseString += "\"profile_image_url\":\"" + friends[count - 1].getTinyUrl() + "\", ";
		            	responseString += "\"name\":" + JSONObject.quote(String.valueOf(friends[count - 1].getName())) + "}"; 
		            	Log.d("RenrenAndroidGLSocialLib", "GetFriendsData responseString" + responseString);
	        	  }
	                	
		    }
	        // Closing is unconditional, so a null or empty list still yields {"users":[]}.
	        responseString+="]}";
	        nativeOnRRDataLoad(responseString);
	      }

	      @Override
	      public void onRRException(RRException e) {
	         nativeOnRRFailWithError("Renren error: " + e.getMessage());
	      }

	    });
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ShareLinkWithoutDialog
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void shareLinkWithoutDialog(String msg, String link, String title, String thumbUrl, String descr){
		Log.d("RenrenAndroidGLSocialLib", "shareLink: msg=" + msg + " link=" + link + " title=" + title + " thumbUrl=" + thumbUrl + " descr=" + descr);
	    // Link and title go to the constructor and the remaining fields through setters; the same
	    // request is built in shareLink.
	    PublishLinkShareRequest request = new PublishLinkShareRequest(link, title);
	    request.setThumbUrl(thumbUrl);
	    request.setComment(msg);
	    request.setDesc(descr);
		
	    // Publishes with no user interaction; the outcome arrives through this listener, not
	    // through onActivityResult.
	    mRMCenter.request(request, new ResponseListener<PublishLinkShareResponse>() {
			
			      @Override
				      public void onComplete(PublishLinkShareResponse response) {
					    // The result value is inserted as-is, without quotes, as the JSON value.
					    nativeOnRRDataLoad("{\"result\":" + response.getResult() + "}");
				      }

	      @Override
	      public void onRRException(RRException e) {
	    	  nativeOnRRFailWithError("Renren error: " + e.getMessage());
	      }

	    });
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ShareLinkWithDialog
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void shareLink(String msg, String link, String title, String thumbUrl, String descr){
		Log.d("RenrenAndroidGLSocialLib", "shareLinkWithDialog: msg=" + msg + " link=" + link + " title=" + title + " thumbUrl=" + thumbUrl + " descr=" + descr);
	    PublishLinkShareRequest request = new PublishLinkShareRequest(link, title);
	    request.setThumbUrl(thumbUrl);
	    request.setComment(msg);
	    request.setDesc(descr);

	    // Set before the dialog starts so that onActivityResult sends its result to the native
	    // dialog callbacks rather than to the SDK.
	    s_bIsShareRequest = true;
		// Returns without waiting; completion, cancellation or error is reported later through
		// onActivityResult.
		ShareActivity.share(m_activity, request);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GetAccessToken
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static String getAccessToken(){
		Log.d("RenrenAndroidGLSocialLib", "getAccessToken()");
		UserInfo user = mRMCenter.getUserInfo();
		// Returns null when the SDK holds no user info.
		return user != null ? user.getAccessToken() : null;
	}
}
