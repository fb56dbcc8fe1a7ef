/*
 * Parameters for "friends.getOnlineFriends": the required isOnline filter, an optional userId, and
 * a row of 0/1 Integer flags that choose extra reply fields. Each flag gets its default at
 * declaration. userId has no default and starts null. With no explicit constructor, callers create
 * the request empty and adjust it through setters.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.getOnlineFriends")
public class GetOnlineFriendsRequest extends RequestBase<GetOnlineFriendsResponse> {

	/**
	 * Defaults to 1, so a request with no setter calls asks for online friends only.
	 */
	@RequiredParam("isOnline")
	private Integer isOnline = 1;//0：好友的所有状态；1：在线的好友（除了隐身不在线）
	
	/**
	 * Left null by default. Only setUserId assigns it, autoboxing its int argument.
	 */
	@OptionalParam("userId")
	private Integer userId;//用户ID；默认为当前用户。
	
	@OptionalParam("hasGroup")
	private Integer hasGroup = 0;//是否返回group信息
	
	@OptionalParam("hasGender")
	private Integer hasGender = 0;//是否返回gender信息
	
	@OptionalParam("hasNetwork")
	private Integer hasNetwork = 0;//是否返回network信息
	
	@OptionalParam("hasIsFriend")
	private Integer hasIsFriend = 0;//是否返回与别人的好友关系
	
	@OptionalParam("hasStatus")
	private Integer hasStatus = 0;//是否返回status信息
	
	@OptionalParam("hasContact")
	private Integer hasContact = 0;//当userID未指定，或者为当前用户的时候，是否返回与联系人的好友关系, 这个参数被忽略。
	
	@OptionalParam("hasUserName")
	private Integer hasUserName = 1;//为1时返回user_name（用户名）
	
	@OptionalParam("hasHeadUrl")
	private Integer hasHeadUrl = 1;//为1时返回头像地址
	
	@OptionalParam("useShortUrl")
	private Integer useShortUrl = 0;//为1时，则返回的头像url 是tinyurl
	
	@OptionalParam("hasBirthday")
	private Integer hasBirthday = 0;//为1时，返回用户的出生日期
	
	@OptionalParam("hasLargeHeadUrl")
	private Integer hasLargeHeadUrl = 0;//为1时返回大头像地址
	
	/*
	 * 是否返回用户名字
	 * */
	public Integer getHasUserName() {
		return hasUserName;
	}


	public void setHasUserName(Integer hasUserName) {
		this.hasUserName = hasUserName;
	}

	/*
	 * 是否返回用户头像地址
	 * */
	public Integer getHasHeadUrl() {
		return hasHeadUrl;
	}


	public void setHasHeadUrl(Integer hasHeadUrl) {
		this.hasHeadUrl = hasHeadUrl;
	}
	/*
	 * 为1时，则返回的头像url 是tinyurl
	 * */

	public Integer getUseShortUrl() {
		return useShortUrl;
	}


	public void setUseShortUrl(Integer useShortUrl) {
		this.useShortUrl = useShortUrl;
	}
	/*
	 * 为1时，返回用户的出生日期
	 * */


	public Integer getHasBirthday() {
		return hasBirthday;
	}


	public void setHasBirthday(Integer hasBirthday) {
		this.hasBirthday = hasBirthday;
	}

	/*
	 * 为1时返回大头像地址
	 * */

	public Integer getHasLargeHeadUrl() {
		return hasLargeHeadUrl;
	}


	public void setHasLargeHeadUrl(Integer hasLargeHeadUrl) {
		this.hasLargeHeadUrl = hasLargeHeadUrl;
	}


	public Integer getIsOnline() {
		return isOnline;
	}


	/**
	 * Stores any Integer as given. No check limits it to the 0 and 1 described on the field.
	 */
	public void setIsOnline(Integer isOnline) {
		this.isOnline = isOnline;
	}


	public Integer getHasContact() {
		return hasContact;
	}


	public void setHasContact(Integer hasContact) {
		this.hasContact = hasContact;
	}


	/**
	 * Takes a primitive int; returns null while the default, the current user, holds.
	 */
	public Integer getUserId() {
		return userId;
	}


	/**
	 * The parameter is a primitive, so once this is called the field cannot go back to null. To
	 * mean the current user after that, pass that user's id explicitly.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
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


	public Integer getHasGender() {
		return hasGender;
	}


	public void setHasGender(Integer hasGender) {
		this.hasGender = hasGender;
	}


	public Integer getHasIsFriend() {
		return hasIsFriend;
	}


	public void setHasIsFriend(Integer hasIsFriend) {
		this.hasIsFriend = hasIsFriend;
	}


	public Integer getHasStatus() {
		return hasStatus;
	}


	public void setHasStatus(Integer hasStatus) {
		this.hasStatus = hasStatus;
	}

	
}
