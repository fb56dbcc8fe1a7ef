/*
 * Carries the two user-id list strings sent as the required parameters of "friends.areFriends",
 * with the reply typed as AreFriendsResponse. Both are set once in the constructor and can only be
 * read afterwards, since no setters exist.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.areFriends")
public class	AreFriendsRequest	extends RequestBase<AreFriendsResponse>	{
	public String getUserIdList1() {
		return userIdList1;
	}
	public String getUserIdList2() {
		return userIdList2;
	}
	@RequiredParam("user_id_list_1")
	private String userIdList1;
	@RequiredParam("user_id_list_2")
	private String userIdList2;
	
	/*
	 * 构造方法
	 * */
	public AreFriendsRequest(String userIdList1,String userIdList2){
		/*
		 * 必须传递这两个参数构成两个id的列表
		 * */
		this.userIdList1 = userIdList1;
		this.userIdList2 = userIdList2;
	}
}
