/*
 * Parameters for "friends.getSharedFriends": a required target userId, paging, and a row of
 * optional Integer flags, each asking for one extra reply field. The sole constructor fixes the
 * user and sets page 1 and pageSize 30. Every other optional field starts null and changes only
 * through its plain setter.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.getSharedFriends")
public class GetSharedFriendsRequest extends RequestBase<GetSharedFriendsResponse> {

	/**
	 * A primitive int, so it always holds a number. It is set in the constructor and may be
	 * changed later with setUserId.
	 */
	@RequiredParam("userId")
	private int userId;//需要查询好友共享的目标用户
	
	@OptionalParam("page")
	private Integer page;//页序号，默认1，超过请求的最后页码，则返回空列表。
	
	@OptionalParam("pageSize")
	private Integer pageSize;//分页大小，默认30
	
	/**
	 * Carries no default and no note. It stays null unless setExcludeList is called.
	 */
	@OptionalParam("exclude_list")
	private Integer excludeList;
	
	/**
	 * This flag and those below it start null, not 0. Setting one to 0 is therefore different from
	 * never setting it.
	 */
	@OptionalParam("hasFriendsCount")
	private Integer hasFriendsCount;//是否返回 friends_count 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasHeadImg")
	private Integer hasHeadImg;//是否返回 headImg 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasGender")
	private Integer hasGender;//是否返回 gender 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasIsVip")
	private Integer hasIsVip;//是否返回 is_vip 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasOnline")
	private Integer hasOnline;//是否返回 online 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasWapOnline")
	// 是否返回 wap_online 返回字段中。 0：不返回，其他值：返回
	private Integer hasWapOnline;
	
	@OptionalParam("hasIsGuide")
	private Integer hasIsGuide;//是否返回 is_guide 返回字段中。 0：不返回，其他值：返回
	
	@OptionalParam("hasNetwork")
	private Integer hasNetwork;//是否返回networks信息
	
	@OptionalParam("hasGroup")
	private Integer hasGroup;//是否返回group信息

	/**
	 * The paging defaults are assigned here rather than at declaration. Because this is the only
	 * constructor, every instance starts at page 1 with 30 per page.
	 */
	public GetSharedFriendsRequest(int userId)
	{
		this.userId = userId;
		this.page = 1;
		this.pageSize = 30;
	}
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getExcludeList() {
		return excludeList;
	}

	/**
	 * Unlike GetRequestsRequest, these accessors follow the field name excludeList rather than the
	 * wire name exclude_list.
	 */
	public void setExcludeList(Integer excludeList) {
		this.excludeList = excludeList;
	}

	public Integer getHasFriendsCount() {
		return hasFriendsCount;
	}

	public void setHasFriendsCount(Integer hasFriendsCount) {
		this.hasFriendsCount = hasFriendsCount;
	}

	public Integer getHasHeadImg() {
		return hasHeadImg;
	}

	public void setHasHeadImg(Integer hasHeadImg) {
		this.hasHeadImg = hasHeadImg;
	}

	public Integer getHasGender() {
		return hasGender;
	}

	public void setHasGender(Integer hasGender) {
		this.hasGender = hasGender;
	}

	public Integer getHasIsVip() {
		return hasIsVip;
	}

	public void setHasIsVip(Integer hasIsVip) {
		this.hasIsVip = hasIsVip;
	}

	public Integer getHasOnline() {
		return hasOnline;
	}

	public void setHasOnline(Integer hasOnline) {
		this.hasOnline = hasOnline;
	}

	public Integer getHasWapOnline() {
		return hasWapOnline;
	}

	public void setHasWapOnline(Integer hasWapOnline) {
		this.hasWapOnline = hasWapOnline;
	}

	public Integer getHasIsGuide() {
		return hasIsGuide;
	}

	public void setHasIsGuide(Integer hasIsGuide) {
		this.hasIsGuide = hasIsGuide;
	}

	public Integer getHasNetwork() {
		return hasNetwork;
	}

	public void setHasNetwork(Integer hasNetwork) {
		this.hasNetwork = hasNetwork;
	}

	public Integer getHasGroup() {
		return hasGroup;
	}

	public void setHasGroup(Integer hasGroup) {
		this.hasGroup = hasGroup;
	}
	
	
}
