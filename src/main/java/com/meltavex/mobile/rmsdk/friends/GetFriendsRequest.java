/*
 * Parameters for "friends.getFriends": a user id, paging, and four int flags that ask for extra
 * reply fields. Every field is a primitive with a default, except userId, which defaults to 0.
 * Callers change them through plain setters after the no-argument construction.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.getFriends")
public class GetFriendsRequest extends RequestBase<GetFriendsResponse> {
	
	/**
	 * As a primitive int this field can never be unset. It stays 0 until setUserId is called.
	 */
	@OptionalParam("userId")
	private int userId;
	
	/**
	 * Together with pageSize, a fresh request asks for page 1 with 30 entries.
	 */
	@OptionalParam("page")
	private int page = 1;
	
	@OptionalParam("pageSize")
	private int pageSize = 30;
	
	/**
	 * 是否返回networks信息
	 */
	@OptionalParam("hasNetwork")
	private int hasNetwork = 1;
	
	/**
	 * 是否返回group信息
	 */
	@OptionalParam("hasGroup")
	private int hasGroup = 1;
	
	/**
	 * 是否返回gender信息
	 */
	@OptionalParam("hasGender")
	private int hasGender = 1;
	
	/**
	 * 是否是你的好友
	 */
	@OptionalParam("hasIsFriend")
	private int hasIsFriend = 1;
	
	/**
	 * Because every field is a primitive, each optional parameter here always holds a value. None
	 * can be cleared with null, unlike the Integer fields in the sibling requests.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public int getPage() {
		return page;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setHasNetwork(int hasNetwork) {
		this.hasNetwork = hasNetwork;
	}
	
	public int getHasNetwork() {
		return hasNetwork;
	}
	
	public void setHasGroup(int hasGroup) {
		this.hasGroup = hasGroup;
	}
	
	public int getHasGroup() {
		return hasGroup;
	}
	
	public void setHasGender(int hasGender) {
		this.hasGender = hasGender;
	}
	
	public int getHasGender() {
		return hasGender;
	}
	
	public void setHasIsFriend(int hasIsFriend) {
		this.hasIsFriend = hasIsFriend;
	}
	
	public int getHasIsFriend() {
		return hasIsFriend;
	}
	
}
