/*
 * Builds GET request URLs for the sns-clientV4 service by string concatenation, with values
 * appended as given and no URL encoding. The account endpoints (password retrieval, registration,
 * phone lookup, login, validation code) add getLogParams(context), which gathers the app version,
 * device id, stored user and UA; the payment and query endpoints take every value as an argument.
 * Each method logs the URL it builds: the account ones through L.d, which is silent unless L.DEBUG
 * is set, the rest through Log.d directly.
 */
package com.branovex.webfee.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.branovex.utils.EgameDeviceUtils;
import com.branovex.utils.PreferenceUtil;
import com.branovex.webfee.beans.UserInfo;

public class Urls {


	public final static String URL = "http://203.0.113.10:8084";

	/**
	 * Every endpoint path is appended to this base, so it must keep its trailing slash.
	 */
	public static final String BASE_URL = URL + "/sns-clientV4/";
	
	public static String getresultOfSMS(String gameUserId,String requestDay,String serialno,String smscontent) {
		String url = BASE_URL+ "BSDK/action/resultOfSMS.json"+"?"+"gameUserId"+"="+gameUserId+"&"+
				"requestDay"+"="+requestDay+"&"+"serialno"+"="+serialno+"&"+
				"smscontent"+"="+smscontent;
		Log.d("URLS", "getresultOfSMS:" + url);
		return url;
	}
	
	public static String getFindPasswordUrl(Context context, String phoneNumber) {
	    String url = BASE_URL + "four/user/retrievePassword.json" + "?"
	            + "phone" + "=" + phoneNumber
	            + "&" + getLogParams(context);
	    L.d("URLS", "getFindPasswordUrl:" + url);

	    return url;
	}
	public static String getUserRegisterUrl(String phoneNumber, String gender, Context context) {
	    String url = BASE_URL + "four/user/userRegister.json" + "?"
	            + "mobilePhone" + "=" + phoneNumber
	            + "&" + "gender" + "=" + gender
                + "&" + getLogParams(context);
        L.d("URLS", "getUserRegisterUrl:" + url);

        return url;
	}
	
	/**
	 * The imsi argument goes out as the imsi parameter; the LOGIMSI added by getLogParams carries
	 * a separate fixed value.
	 */
	public static String getMobilePhone(Context cxt, String imis) {
		String mobilePhoneUrl = BASE_URL + "four/basic/getMobilePhone.json" + "?"
		        + "imsi" + "=" + imis
				+ "&" + getLogParams(cxt);
		L.d("URLS", "getMobilePhone:" + mobilePhoneUrl);

		return mobilePhoneUrl;
	}
	
	/**
	 * The password goes out in the cipher parameter and the IMSI in imsi, followed by the shared
	 * log parameters.
	 */
	public static String getLoginUrl(Context context, String phoneNumber, String pw, String imis) {
		String url = BASE_URL + "four/user/userLogin.json" + "?"
		        + "account" + "=" + phoneNumber
		        + "&" + "cipher" + "=" + pw
				+ "&" + "imsi" + "=" + imis
				+ "&" + getLogParams(context);

	
		L.d("URLS", "getLoginUrl:" + url);

		return url;
	}
	
	
	public static String getValidateCodeTask(Context context, String phoneNumber) {
		String url = BASE_URL + "four/action/getValidateCode.json" + "?"
		        + "phone" + "=" + phoneNumber
				+ "&" + getLogParams(context);

		L.d("URLS", "getValidateCodeTask:" + url);

		return url;
	}
	
	/**
	 * 获取日志接口的参数
	 * @return
	 */
	public static String getLogParams(Context context) {
		
		// Stays 0 when the package manager cannot find this app's own package, so LOGVERSION is
		// then 0.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//LOGIMSI |LOGMEID
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// LOGIMSI is filled from this fixed code, not from the telephony service.
		String code = "143305550";
        
		String mobileNum = code;
		
        // getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without
        // it; a null result is sent as the text null.
        String deviceid = telManager.getDeviceId();
        
		//LOGUSERID LOGUA CHANNEL SUBCHANNEL LOGIMSI PHONENUM LOGVERSION FROMER
		
		UserInfo userInfo = PreferenceUtil.getUserInfo(context);
        // With no stored user, LOGUSERID is "0" and PHONENUM is eleven zeros; with one, a null
        // phone number would be sent as the text null.
        String loguserid = "0";
        String phoneNumber = "00000000000";
		if (null != userInfo) {
			loguserid = "" + userInfo.getUserID();
			phoneNumber = userInfo.getPhoneNumber();
		} else {
			loguserid = "0";
		}
		// CHANNEL and SUBCHANNEL are always sent empty; only LOGUA is read from preferences.
		String logua = "";
		String channel = "";
		String subChannel = "";
		
	    logua = PreferenceUtil.getUa(context);

        String fromerId = "10030302";
		// Parameters are joined in this fixed order with no leading &, so callers place this
		// string after their own parameters and an &.
		String params = "LOGUSERID" + "=" + loguserid
				+ "&" + "LOGUA" + "=" + logua
				+ "&" + "CHANNEL" + "=" + channel
		        + "&" + "SUBCHANNEL" + "=" + subChannel
				+ "&" + "LOGIMSI" + "=" + mobileNum
				+ "&" + "LOGMEID" + "=" + deviceid
				+ "&" + "PHONENUM" + "=" + phoneNumber
				+ "&" + "FROMER" + "=" + fromerId
				+ "&" + "LOGVERSION" + "=" + versionCode;

		return params;
	}
	
	
	/**
	 * key goes out as randomCode; unlike the account endpoints, no log parameters are added.
	 */
	public static String getXmobo(String fromOrder,int appId,int userId,int money,int gameGold,String key,String fromerId,String validatecode) {
	String url = BASE_URL + "BSDK/newPay/xmobo.json" + "?"
        + "serialno" + "=" + fromOrder
        + "&" + "money" + "=" + money
        + "&" + "gameId" + "=" + appId
        + "&" + "gameGold" + "=" + gameGold
        + "&" + "gameUserId" + "=" + userId
        + "&" + "randomCode" + "=" + key
        + "&" + "fromer" + "=" + fromerId
        + "&" + "validatecode" + "=" + validatecode;
	
		Log.d("URLS", "getXmobo:"+url);
	return url;
	}
	
	/**
	 * Same query as getXmobo except that no randomCode is sent.
	 */
	public static String grtAlipayRequest(String fromOrder,int appId,int userId,int money,int gameGold,String fromerId,String validatecode) {
		String url = BASE_URL + "BSDK/newPay/alipayRequest.json" + "?"
				+ "serialno" + "=" + fromOrder
				+ "&" + "money" + "=" + money
				+ "&" + "gameId" + "=" + appId
				+ "&" + "gameGold" + "=" + gameGold
				+ "&" + "gameUserId" + "=" + userId
				+ "&"+"fromer" + "=" + fromerId
				+ "&"+"validatecode" + "=" + validatecode;
			
		Log.d("URLS", "grtAlipayRequest:"+url);
		return url;
	}
	
	
	/***
	 * 获取秘钥接口
	 * */
	 public static String getEncryptKey(String fromerId){
		 String url = BASE_URL + "BSDK/action/getEncryptKey.json" + "?"
                 +"fromer" + "=" + fromerId;
			Log.d("URLS", "getEncryptKey:" + url);
	return url;
	 }
	 
	 /**
		 * 
		 * @param serial :订单流水号
		 * @param cardtype : 卡代码
		 * @param cardno : 卡号
		 * @param cipher : 卡密
		 * @param denomination : 面值
		 * @param in_appkey : 应用编号
		 * @param in_userid : 手机用户id
		 * @param amount : 支付金额
		 * @return
		 */
		public static String getRequestForSZFUrl(
		        String serial,int cardtype,String cardno,String cipher,String denomination,
		        int in_appkey,int in_userid,int amount,int gameGlod,String
		        fromerId,String validatecode) {
			// The masking in the log call below works only because cipher is followed by another
			// parameter: the replace looks for "&cipher=" plus the value plus "&", so moving
			// cipher to the end of the query would log it unmasked.
			String url = BASE_URL + "BSDK/pay/requestForSZF.json" + "?"
			        + "gameGold" + "=" + gameGlod
			        +"&"+"serialno"+"=" + serial
					+ "&"+"cardType"+"=" + cardtype
					+ "&"+"cardno"+"=" + cardno
					+ "&"+"cipher"+"=" + cipher
					+ "&"+"denomination"+"=" + denomination
					+ "&"+"money"+"=" + amount
					+ "&"+"gameId"+"=" + in_appkey
					+ "&"+"gameUserId"+"=" + in_userid
					+ "&"+"fromer"+"=" + fromerId
					+ "&"+"validatecode"+"=" + validatecode;
			
			// the card password is masked in the log
			Log.d("URLS", "getRequestForSZFUrl:" + url.replace("&cipher=" + cipher + "&", "&cipher=***&"));
			return url;
		}
		
		/**
		 * 
		 * @param paymenttrade :交易流水号
		 * @return
		 */
		public static String getResultOfSZFUrl(String paymenttrade) {
			 
	        // paymenttrade is sent as transactionId.
	        String url = BASE_URL + "BSDK/pay/resultOfSZF.json"+"?"+"transactionId"+"="+paymenttrade;
			Log.d("URLS", "getResultOfSZFUrl:" + url);
			return url;
		}
		
		/**
		 * 
		 * @param in_appKey:应用程序id
		 * @param in_userId:手机用户id
		 * @param in_amount:支付金额
		 * @return
		 */
		public static String getNetAidouPayUrl(String serialno,
				int UserID,int in_appKey,
		        int in_userId, int in_amount,int gameGlod,String fromerId,String validatecode) {
			// UserID is sent as USERID and in_userId as gameUserId, so the two ids travel as
			// separate parameters.
			String url = BASE_URL + "BSDK/pay/netAidouPay.json" + "?"
			        +"serialno"+"=" + serialno
			        +"&"+"USERID"+"=" + UserID
			        +"&"+"money"+"=" + in_amount
			        +"&"+"gameId"+"=" + in_appKey
			        +"&"+"gameGold"+"=" + gameGlod
					+"&"+"gameUserId"+"=" + in_userId
					+"&"+"fromer"+"=" + fromerId
					+"&"+"validatecode"+"=" + validatecode;
			Log.d("URLS", "getNetAidouPayUrl:" + url);
			return url;
		}
		
		/**
		 * 
		 * @param UserID :用户id
		 * @return
		 */
		public static String getAiDouBalance(String UserID) {
	        // The id is taken as a String here, whereas getNetAidouPayUrl takes it as an int.
	        String url = BASE_URL + "BSDK/action/getAiDouBalance.json"+"?"+"USERID"+"="+UserID;
			Log.d("URLS", "getAiDouBalance:" + url);
			return url;
		}
	/**
	 * 获取支付方式接口
	 * @param in_appKey
	 * @return
	 */
	public static String getPayWayList(int in_appKey) {
		// Takes LOGIMSI from EgameDeviceUtils.getImis() and needs no Context, so none of the
		// getLogParams fields are sent.
		String url = BASE_URL + "BSDK/action/payWayList.json" + "?"
		        +"gameId" + "=" + in_appKey
				+"&"+"LOGIMSI"+"="+EgameDeviceUtils.getImis();
		Log.d("URLS", "getPayWayList:" + url);
		return url;
	}
}
