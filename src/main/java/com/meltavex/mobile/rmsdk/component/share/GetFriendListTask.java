/*
 * Builds the rows for the friend picker on a background thread. The friend list comes from
 * CacheManager or, when that yields nothing, from one RMConnectCenter request whose result is then
 * cached with a timestamp. Each named friend becomes a row indexed by the Dict initial of its
 * first character; rows are sorted with '#' last, the first row of each letter is flagged, and
 * cached recent mentions are put in front under '@'. onPostExecute passes the array, or null, to
 * the listener.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.utils.Dict;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView.FriendItemData;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.friends.GetFriendsRequest;
import com.meltavex.mobile.rmsdk.friends.GetFriendsResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取好友的异步线程
 * 
 */
class GetFriendListTask extends
		AsyncTask<String, Integer, FriendListView.FriendItemData[]> {

	private Context mContext;
	private GetFriendsListener mListener;
	private CacheManager mCacheManager;

	public GetFriendListTask(Context ctx, GetFriendsListener listener) {
		mContext = ctx;
		mListener = listener;
		mCacheManager = CacheManager.getInstance(ctx);
	}

	private void setStateText(String text) {

	}

	@Override
	protected FriendListView.FriendItemData[] doInBackground(String... params) {
		// 有问题对用户说的话
		setStateText(null);
		GetFriendsResponse.FriendItem[] items = null;
		// Stays true only when the cached list deserialized to a non-null array; it decides later
		// whether the list is written back.
		boolean fromCache = true;
		byte[] data = mCacheManager.getCache(ShareActivity.SERIAL_KEY_FRIEND_LIST);
		if (data != null) {
			try {
				items = mCacheManager.deserializeFriends(new String(data,
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (items == null) {
			fromCache = false;
			GetFriendsRequest request = new GetFriendsRequest();
			request.setHasGender(0);
			request.setHasGroup(0);
			request.setHasNetwork(0);
			request.setPage(1);
			request.setPageSize(2000);
			GetFriendsResponse response;
			RMConnectCenter cc = RMConnectCenter.getInstance(mContext);
			try {
				response = cc.request(request);
			} catch (RRException e) {
				e.printStackTrace();
				setStateText(ShareActivity.TEXT_NETWORK_ERROR);
				// A failed request returns null at once, so the recent-mention rows are skipped
				// too.
				return null;
			}
			if (response != null) {
				items = response.getFriends();
			}
			// 如果结果为空，说明当前没有好友
			if (items == null) {
				setStateText(ShareActivity.TEXT_NO_FRIENDS);
				mCacheManager.removeCache(ShareActivity.SERIAL_KEY_RECENT_AT);
			}
		}

		FriendItemData[] datas = null;
		data = mCacheManager.getCache(ShareActivity.SERIAL_KEY_RECENT_AT);
		if (data != null) {
			try {
				GetFriendsResponse.FriendItem[] tempArray = mCacheManager
						.deserializeFriends(new String(data, "UTF-8"));
				if (tempArray != null) {
					datas = new FriendItemData[tempArray.length];
					for (int i = 0; i < datas.length; i++) {
						datas[i] = new FriendItemData();
						datas[i].headUrl = tempArray[i].getHeadUrl();
						datas[i].uid = tempArray[i].getUserId();
						datas[i].name = tempArray[i].getUserName();
						// All recent entries go under '@' and keep their cached order; only the
						// first is flagged as the start of a group.
						datas[i].index = '@';
					}
					if (datas.length > 0) {
						datas[0].isFirst = true;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (items != null) {
			if (!fromCache) {
				// Only a freshly fetched list is written back and timestamped, so a cache hit
				// leaves the stored update time unchanged.
				String temp = mCacheManager.serializeFriends(items);
				mCacheManager.saveCache(ShareActivity.SERIAL_KEY_FRIEND_LIST,
						temp.getBytes());
				storeLastUpdate();
			}
			List<FriendItemData> listData = new ArrayList<FriendItemData>();
			for (GetFriendsResponse.FriendItem item : items) {
				FriendItemData itemData = new FriendItemData();
				itemData.name = item.getUserName();
				itemData.headUrl = item.getHeadUrl();
				itemData.uid = item.getUserId();
				if (!TextUtils.isEmpty(itemData.name)) {
					StringBuffer pinYin = new StringBuffer();
					for (int i = 0; i < itemData.name.length(); i++) {
						char index = Dict.char2Initial(itemData.name
								.charAt(i));
						if (i == 0) {
							// The first character's initial becomes the row's index, and every
							// character's initial is appended to initials, so a three-character
							// name yields three initials.
							itemData.index = index;
						}
						pinYin.append(index);
					}
					// 如果是非中英文的地方，那么归到#里面
					if (itemData.index == '0') {
						itemData.index = '#';
					}
					itemData.initials = pinYin.toString();
					listData.add(itemData);
				}
			}

			Collections.sort(listData, new Comparator<FriendItemData>() {
				public int compare(FriendItemData lhs, FriendItemData rhs) {
					char f1 = lhs == null ? '0' : lhs.index;
					char f2 = rhs == null ? '0' : rhs.index;

					// #号放在最后一个转化其ascii
					if (f1 == '#')
						f1 = '[';
					if (f2 == '#')
						f2 = '[';
					// '[' follows 'Z' in ASCII, so after the swap '#' sorts last: 'B' against '#'
					// gives 66 - 91 = -25, and 'B' comes first. Equal indexes fall back to
					// String.compareTo on the names.
					int fResult = f1 - f2;
					if (fResult == 0) {
						String name1 = lhs.name;
						String name2 = rhs.name;
						if (name1 != null && name2 != null) {
							return name1.compareTo(name2);
						} else {
							return 0;
						}
					} else {
						return fResult;
					}
				}
			});

			if (listData.size() > 0) {
				// lastIndex starts at '0', which no row's index can equal after '0' was refiled as
				// '#', so row 0 is always flagged; sorted indexes A, A, B flag rows 0 and 2.
				char lastIndex = '0';
				for (int i = 0; i < listData.size(); i++) {
					char curIndex = listData.get(i).index;
					if (curIndex != lastIndex) {
						lastIndex = curIndex;
						listData.get(i).isFirst = true;
					}
				}
			}
			if (datas != null) {
				// Inserting from the last recent entry to the first at position 0 keeps their
				// original order ahead of the sorted friends.
				for (int i = datas.length - 1; i >= 0; i--) {
					listData.add(0, datas[i]);
				}
			}

			datas = new FriendItemData[listData.size()];
			listData.toArray(datas);
		} else {
			// Without a friend list, the recent-mention rows are dropped as well and null is
			// returned.
			datas = null;
		}
		return datas;
	}

	@Override
	protected void onPostExecute(FriendListView.FriendItemData[] result) {
		// Runs on the UI thread, so the listener can update views directly; a null result is
		// passed on unchanged.
		if (mListener != null) {
			mListener.onFinishGetFriends(result);
		}
	}

	private void storeLastUpdate() {
		// Stores the current time in milliseconds as decimal text, encoded in UTF-8, under the
		// last-update key.
		long time = System.currentTimeMillis();
		try {

			mCacheManager.saveCache(ShareActivity.SERIAL_KEY_LAST_UPDATE,
					String.valueOf(time).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
