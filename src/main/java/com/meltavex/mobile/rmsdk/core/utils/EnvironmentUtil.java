/*
 * Gathers device and app details once, in a process-wide singleton, and serializes them into the
 * clientinfo JSON string sent with requests. The constructor reads the device id, screen size, OS
 * release, model, Wi-Fi MAC, network operator and package name. Each getter falls back to an empty
 * string or a placeholder when the needed permission or value is missing. Values are captured at
 * construction, so setProjectKey is the only later change that getClientInfo reflects.
 */
package com.meltavex.mobile.rmsdk.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 系统信息收集,为请求发送提供clientinfo
 */

public class EnvironmentUtil {

	private static final String TAG = "Environment";
	private static final boolean DEBUG = false;
	
	/**
	 * Placeholder returned by getUniqId when no device id is available; the constructor replaces
	 * it with the MAC address.
	 */
	public static final String UNIQID_FOR_PAD = "000000000000000" ; 
	
	
	/**
	 * 版本号.
	 */
	private String mSDKVersion = "4.0.1";
	private static final String RESOLUTION_SEPRATOR = "x"  ;
	/**
	 * 来源标识.
	 */
	private int mFrom;
	/**
	 * 业务标识.
	 */
	private String mProjectKEY = "01";

	/**
	 * SDK标示.
	 */
	private String mSDKKEY = "023000";
	
	private String mModel;
	/**
	 * 机子标识.
	 */
	private String mUniqid;
	/**
	 * 操作系统.
	 */
	private String mOS;
	/**
	 * 分辨率.
	 */
	private String mScreen;

	/**
	 * MAC.
	 */
	private String mMac;

	/**
	 * 运营商.
	 */
	private String mOperator;
	/**
	 * 包名.
	 */
	private String mPackageName;

	private static EnvironmentUtil gEnvironment;
	private Context mContext;

	/**
	 * Only the first caller's context is used; later calls get the object that was already built.
	 */
	public static final EnvironmentUtil getInstance(Context context) {
		if (gEnvironment == null) {
			gEnvironment = new EnvironmentUtil(context);
		}
		return gEnvironment;
	}

	private EnvironmentUtil(Context context) {
		this.mContext = context;
		// getUniqId and the other getters read mContext, so it has to be assigned before they run.
		mUniqid = getUniqId();
		mFrom = 9600201;
		mScreen = getSysResolution(mContext);
		mOS = "android_" + Build.VERSION.RELEASE;
		mModel = Build.MODEL;
		mMac = getMacAddress();
		mOperator = getNetworkOperator();
		mPackageName = getPackageName();
		// Devices without a readable telephony id fall back to the Wi-Fi MAC, which is itself an
		// empty string when ACCESS_WIFI_STATE is not granted.
		if(UNIQID_FOR_PAD.equals(mUniqid)){
			mUniqid = mMac ; 
		}

	}

	public void setProjectKey(String projectKey) {
		this.mProjectKEY = projectKey;
	}

	public String getMacAddress() {
		String macAddress = "";
		// Without the permission, or when the platform reports no MAC, the result is an empty
		// string rather than null.
		if (PackageManager.PERMISSION_GRANTED == mContext.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
			WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		}
		if (macAddress == null) {
			macAddress = "";
		}
		return macAddress;
	}

	public String getUniqId() {
		String uniqid = null;
		if (PackageManager.PERMISSION_GRANTED == mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null on devices without telephony; that case and a missing
			// permission both yield the placeholder.
			uniqid = tm.getDeviceId();
		}
		if (uniqid == null) {
			LOGD("mUniqid is null, the device is a pad");
			uniqid = UNIQID_FOR_PAD ;
		}
		return uniqid;
	}
	/**
	 * Builds a flat JSON object. sdkkey is the project key joined directly to the SDK key, so "01"
	 * and "023000" give "01023000", and other joins the operator and package name with a comma.
	 */
	public String getClientInfo() {
		StringBuilder builderString = new StringBuilder();
		builderString.append("{" + "\"model\":").append("\"").append(mModel)
				.append("\",")
				.append("\"uniqid\":").append("\"").append(mUniqid)
				.append("\",").append("\"os\":").append("\"").append(mOS)
				.append("\",").append("\"screen\":").append("\"")
				.append(mScreen).append("\",").append("\"from\":")
				.append(mFrom).append(",").append("\"sdkkey\":").append("\"")
				.append(mProjectKEY).append(mSDKKEY).append("\",")
				.append("\"mac\":").append("\"").append(mMac).append("\",")
				
				.append("\"other\":").append("\"")
				.append(mOperator).append(",").append(mPackageName).append("\",")				
				.append("\"version\":").append("\"").append(mSDKVersion)
				.append("\"" + "}");
		return builderString.toString();
	}

	/**
	 * Width and height are swapped in landscape so that a landscape screen reports as it would in
	 * portrait; landscape metrics of 1920 by 1080 give "1080x1920".
	 */
	public static String getSysResolution(Context context) {
		Configuration conf = context.getResources().getConfiguration();
		DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
		int width = 0 ; 
		int height = 0 ; 
		String resolution =null ; 
		if(conf.orientation == Configuration.ORIENTATION_LANDSCAPE){
		    height = disMetrics.widthPixels;
		    width =disMetrics.heightPixels;
		    resolution = Integer.toString(width)+RESOLUTION_SEPRATOR+ Integer.toString(height);
		}else{
		    width = disMetrics.widthPixels;
            height =disMetrics.heightPixels;
             resolution = Integer.toString(width)+RESOLUTION_SEPRATOR+ Integer.toString(height);
		}

		return resolution;
	}
	
	
	public String getNetworkOperator(){
		String networkOperator = "" ; 
		// Uses the same permission gate as getUniqId; the operator value is the numeric MCC+MNC,
		// or an empty string when it is unknown.
		if (PackageManager.PERMISSION_GRANTED == mContext.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = tm.getNetworkOperator();
		}
		if (networkOperator == null) {
			networkOperator = "";
		}
		return networkOperator;
	}
	
	/**
	 * Never returns null, so getClientInfo always writes a package name.
	 */
	public String getPackageName(){
		String pacName = mContext.getPackageName() ; 
		if(pacName == null){
			pacName = "" ; 
		}
		return pacName  ;
	}
	
	private static final void LOGD(String message) {
		if (DEBUG) {
			if (message == null) {
				message = "";
			}
			Log.d(TAG, message);
		}
	}
}
