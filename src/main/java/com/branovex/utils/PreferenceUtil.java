/*
 * Persists SDK settings and the logged-in user in private SharedPreferences. Encryption keys are
 * stored per cpFromer, pay-way visibility flags per channel name, and the UA under the game file.
 * User info is written both to preferences and to a JSON file on external storage. Reading prefers
 * the preferences and, when they hold no user, restores the user from the file and writes it back.
 */
package com.branovex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.branovex.webfee.beans.UserInfo;
import com.branovex.webfee.common.FileHelper;
import com.branovex.webfee.common.L;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {

	/**
	 * Key names in the user preferences file; the JSON on external storage uses the same names.
	 */
	private static final String USER_ID = "userId";
	private static final String ACCOUNT = "account";
	private static final String NICKNAME = "nickname";
	public static final String STOREPAYWAYLISTSTATE = "payWayListState";//sharePreferences 保存支付通道
	public static final String CARDSSTATE = "cardsState";//保存支付通道
	public static final String HANDPAYSTATE = "handpayState";//保存支付通道
	public static final String ALIPAYSTATE = "alipayState";//保存支付通道
	public static final String SHARED_GAME = "game";
	public static final String SHARE_LOG_KEY_CHANNEL = "CHANNEL";
	public static final String SHARE_LOG_KEY_SUBCHANNEL = "SUBCHANNEL";
	public static final String SHARE_RECOMMEND_LIST = "gameRecommend";
	public static final String SHARE_UA = "UA";
	/**
	 * 用户号码
	 */
	private static final String PHONE_NUMBER = "phoneNumber";
	/**
	 * 登录时imsi
	 */
	private static final String LOGIN_IMSI = "loginImsi";
	
	/**
	 * 保存用户信息的sd卡文件路径
	 */
	public static final String USER_FILE_PATH = "//egame//userinfo.txt";
	
	/**
	 * 保存加密key在sharepreferences
	 */
	public static final String STOREENCRYPTKEY = "encryptKey";
	public static final String STOREENCRYPTKEYNAME = "desKey";

	/**
	 * @category 保存用户信息的sharepreferences名
	 */
	private static final String StoreUserData = "user";

	/**
	 * @category 保存加密key
	 */
	public static void saveEncryptKey(Context context, String cpFromer,
			String desKey) {
		SharedPreferences share = context.getSharedPreferences(
				STOREENCRYPTKEY, Context.MODE_PRIVATE);
		// commit writes synchronously, and its success result is ignored.
		share.edit().putString(cpFromer, desKey).commit();
	}
	/**
	 * @category 保存可使用的支付通道
	 */
	public static void savePayWayListState(Context context, String payWayName,
			boolean isShow) {
		SharedPreferences share = context.getSharedPreferences(
				STOREPAYWAYLISTSTATE, Context.MODE_PRIVATE);
		share.edit().putBoolean(payWayName, isShow).commit();
	}

	/**
	 * @category 获取可使用的支付通道key的状态,true--显示，false--不显示
	 * @param context
	 * @param payWayName
	 * @return
	 */
	public static boolean getPayWayListState(Context context,
			String payWayName) {

		// Channels that were never saved default to true, meaning shown.
		return context.getSharedPreferences(STOREPAYWAYLISTSTATE,
				Context.MODE_PRIVATE).getBoolean(payWayName, true);

	}

	/**
	 * @category 获取加密key
	 * @param context
	 * @param cpFromer
	 * @return
	 */
	public static String getEncryptKey(Context context, String cpFromer) {

		// A cpFromer with no saved key yields an empty string.
		return context.getSharedPreferences(STOREENCRYPTKEY,
				Context.MODE_PRIVATE).getString(cpFromer, "");

	}

	/**
	 * @category 获取UA, SharedPreference中的key为
	 * @param context
	 * @return
	 * @see #SHARE_UA
	 */
	public static String getUa(Context context) {
		// Falls back to "MOT-XT800" when no UA has been saved.
		return context.getSharedPreferences(SHARED_GAME, Context.MODE_PRIVATE)
				.getString(SHARE_UA, "MOT-XT800");
	}

	/**
	 * @category 存用户信息
	 * @param context
	 * @param user
	 */
	public static void saveUserInfo(Context context, UserInfo user) {
		SharedPreferences share = context.getSharedPreferences(StoreUserData,
				Context.MODE_PRIVATE);

		share.edit().putInt(USER_ID, user.getUserID())
				.putString(ACCOUNT, user.getAccount())
				.putString(NICKNAME, user.getNickname())
				.putString(LOGIN_IMSI, user.getImsi())
				.putString(PHONE_NUMBER, user.getPhoneNumber())
				.commit();
		
		/**
		 * 用户信息同时存在sd卡中
		 */
		saveUserInfoToSD(context, user);
	}

	/**
	 * @category 读取用户文件信息
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfo(Context context) {
		UserInfo user = null;
		SharedPreferences share = context.getSharedPreferences(StoreUserData,
				Context.MODE_PRIVATE);
		// A userId of 0 stands for no saved user, since getInt returns the default 0 when the key
		// is absent.
		int userId = share.getInt(USER_ID, 0);

		if (userId != 0) {
			String account = share.getString(ACCOUNT, "");
			String nickname = share.getString(NICKNAME, "");
			String imsi = share.getString(LOGIN_IMSI, "");
			String phoneNumber = share.getString(PHONE_NUMBER, "");
			
			user = new UserInfo(userId, account, nickname, imsi, phoneNumber);
		} else {
			/**
			 * 如果没有保存信息，就从sd卡里找
			 */
			user = getUserInfoFromSD(context);
			// Restoring calls saveUserInfo, which also rewrites the external file with the same
			// data.
			if (user != null) {
				/**
				 * 保存到sharepreference中
				 */
				saveUserInfo(context, user);
			}
		}

		return user;
	}

	/**
	 * 把用户信息存到SD卡里
	 * @param context
	 * @param user
	 */
	public static void saveUserInfoToSD(Context context, UserInfo user) {
		// 获得存储卡的状态
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); 
		// 判断SD卡是否存在
		if (sdCardExist) { 
			// 获得SD卡的路径
			String SDPATH = Environment.getExternalStorageDirectory().getPath();
			// USER_FILE_PATH starts with slashes, so the path is the storage root followed by
			// //egame//userinfo.txt.
			String file_path = SDPATH + USER_FILE_PATH;
			
			JSONObject tempObject = new JSONObject();
			try {
				tempObject.put("userId", user.getUserID());
				tempObject.put("account", user.getAccount());
				tempObject.put("nickname", user.getNickname());
				tempObject.put("loginImsi", user.getImsi());
				tempObject.put("phoneNumber", user.getPhoneNumber());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The file is written only when external storage is mounted. Otherwise the method just
			// logs and returns, leaving the preferences as the only copy.
			FileHelper.writeStringToFile(file_path, tempObject.toString(),
					"utf-8");
			return;
		}
		L.d("没有插入存储卡");
		return;
	}
	
	/**
	 * 从sd卡里获取用户信息
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfoFromSD(Context context) {
		// 获得存储卡的状态
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); 
		// 判断SD卡是否存在
		if (sdCardExist) { 
			// 获得SD卡的路径
			String SDPATH = Environment.getExternalStorageDirectory().getPath();
			String fileContent = FileHelper.readSDFile(SDPATH + PreferenceUtil.USER_FILE_PATH);
			// A missing or empty file means there is no saved user.
			if (fileContent == null || "".equals(fileContent)) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(fileContent);
				int userId = jsonObject.optInt("userId");
				// Only a positive userId counts here, whereas the preferences path accepts any
				// nonzero id. Malformed JSON is logged and yields null.
				if (userId > 0) {
					String account = jsonObject.optString("account");
					String nickname = jsonObject.optString("nickname");
					String imsi = jsonObject.optString("loginImsi");
					String phoneNumber = jsonObject.optString("phoneNumber");
					
					return new UserInfo(userId, account, nickname, imsi, phoneNumber);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Null here also covers an unmounted card and a non-positive id.
		return null;
	}
}
