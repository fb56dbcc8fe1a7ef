/*
 * Caches device and SIM identifiers in static fields so other code can read them. Model, brand and
 * OS version come from Build when the class loads. IMSI, SIM operator and device ID stay empty
 * strings until init is called with a Context.
 */
package com.branovex.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.branovex.webfee.common.L;

public class EgameDeviceUtils {

	private static String mImis = "";// 国际移动用户识别码
	private static String mSimOperator = "";// 获取SIM卡信息
	private static String mDeviceId = "";// 获取移动设备标识
	private static String mModel = Build.MODEL;// 手机型号
	private static String mBrand = Build.BRAND;// 手机的品牌
	private static String mOsVersion = Build.VERSION.RELEASE;// Android手机系统版本号
	private static String mOsSDKCode = Build.VERSION.SDK;// 获取Android SDK版本或版本号

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Each getter call here queries the telephony service again. A null IMSI or operator
		// leaves an empty string, but the device ID is stored as returned and so may be null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 国际移动用户识别码
		if (tm.getSubscriberId() != null) {
			mImis = tm.getSubscriberId();
		}
		L.d(EgameDeviceUtils.class.getSimpleName(), "mImis=" + mImis);

		// 获取SIM卡信息
		mSimOperator = tm.getSimOperator() != null ? tm.getSimOperator() : "";
		L.d(EgameDeviceUtils.class.getSimpleName(), "mSimOperator="
				+ mSimOperator);

		// 获取移动设备标识
		mDeviceId = tm.getDeviceId();
		L.d(EgameDeviceUtils.class.getSimpleName(), "mDeviceId=" + mDeviceId);

	}

	public static String getImis() {
		return mImis;
	}

	public static String getSimOperator() {
		return mSimOperator;
	}

	public static String getDeviceId() {
		return mDeviceId;
	}

	public static String getModel() {
		return mModel;
	}

	public static String getBrand() {
		return mBrand;
	}

	public static String getOsVersion() {
		return mOsVersion;
	}

	public static String getOsSDKCode() {
		return mOsSDKCode;
	}
}
