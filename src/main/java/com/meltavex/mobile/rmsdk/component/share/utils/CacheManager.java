/*
 * Keeps one file per key in a renren_share folder under the app's cache directory, behind a single
 * instance built from the application context. The synchronized methods serialize reads, writes
 * and deletes. It also turns friend lists into JSON text and back.
 */
package com.meltavex.mobile.rmsdk.component.share.utils;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.json.JsonMapper;
import com.meltavex.mobile.rmsdk.friends.GetFriendsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享组件的缓存：每个键一个文件，放在应用的缓存目录下
 */
public class CacheManager {

	private static CacheManager mInstance;
	private File mDir;

	public static synchronized CacheManager getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, so an Activity passed in
			// is not held by the singleton.
			mInstance = new CacheManager(context.getApplicationContext());
		}
		return mInstance;
	}

	private CacheManager(Context context) {
		mDir = new File(context.getCacheDir(), "renren_share");
		// saveCache calls mkdirs again, so a save still works if the folder was removed after
		// construction.
		mDir.mkdirs();
	}

	/**
	 * @return 缓存的数据，没有时为null
	 */
	public synchronized byte[] getCache(String key) {
		File file = new File(mDir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A read failure answers null, the same as a missing entry.
			return null;
		}
	}

	public synchronized void saveCache(String key, byte[] data) {
		try {
			mDir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(mDir, key));
			// Writing replaces any earlier data stored for the key.
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeCache(String key) {
		// Deleting a key that has no file does nothing.
		new File(mDir, key).delete();
	}

	/**
	 * 好友列表序列化为与friends.getFriends相同的JSON
	 */
	public String serializeFriends(GetFriendsResponse.FriendItem[] items) {
		JSONArray friends = new JSONArray();
		try {
			for (GetFriendsResponse.FriendItem item : items) {
				friends.put(new JSONObject().put("user_id", item.getUserId()).put("user_name", item.getUserName())
						.put("head_url", item.getHeadUrl()).put("gender", item.getGender()));
			}
			// The output has the form
			// {"friends":[{"user_id":..,"user_name":..,"head_url":..,"gender":..}]}.
			return new JSONObject().put("friends", friends).toString();
		} catch (Exception e) {
			// Any failure, including a null items array, yields "" rather than partial JSON.
			return "";
		}
	}

	/**
	 * @return 好友列表，数据无法解析时为null
	 */
	public GetFriendsResponse.FriendItem[] deserializeFriends(String data) {
		try {
			return new JsonMapper().readValue(data, GetFriendsResponse.class).getFriends();
		} catch (Exception e) {
			// Data that cannot be parsed yields null.
			return null;
		}
	}
}
