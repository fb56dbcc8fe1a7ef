/*
 * Callback through which GetFriendListTask delivers its finished rows, or null, on the UI thread.
 */
package com.meltavex.mobile.rmsdk.component.share;

import com.meltavex.mobile.rmsdk.component.share.views.FriendListView;

interface GetFriendsListener {
	/**
	 * 当获取完好友数据之后调用
	 * 
	 * @param datas
	 *            已经进行了转换之后的好友数据
	 */
	void onFinishGetFriends(FriendListView.FriendItemData[] datas);
}
