/*
 * Parameters for "friends.search": a required name, paging, and four flags that add fields to the
 * reply, which is read back as a SearchResponse. The constructor takes only the name. Everything
 * else keeps its declaration default until changed through a setter.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.search")
public class SearchRequest extends RequestBase<SearchResponse> {

	@RequiredParam("name")
	private String name;//Name表示搜索的名字，跟名字的匹配算法为前缀匹配，即只显示名字开头为给定关键字的好友（不包含实名）
	
	@OptionalParam("page")
	private Integer page = 1;//页序号，默认1，超过请求的最后页码，则返回空列表。
	
	/**
	 * The field note gives a maximum of 15, but setPageSize stores whatever it receives, so
	 * staying within that limit is up to the caller.
	 */
	@OptionalParam("page_size")
	private Integer pageSize = 10;//分页大小，默认10，最大15
	
	@OptionalParam("hasSharedFriendsCount")
	private Integer hasSharedFriendsCount = 0;//是否返回共同好友信息 0：不返回，其他值：返回
	
	@OptionalParam("hasIsFriend")
	private Integer hasIsFriend = 0;//是否返回与别人的好友关系
	
	@OptionalParam("hasNetwork")
	private Integer hasNetwork = 0;//是否返回network信息
	
	@OptionalParam("hasGender")
	private Integer hasGender = 0;//是否返回gender信息	
	
	/**
	 * For example, new SearchRequest("ab") asks for page 1 with 10 results and all four
	 * extra-field flags at 0.
	 */
	public SearchRequest(String name)
	{
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Integer getHasSharedFriendsCount() {
		return hasSharedFriendsCount;
	}

	public void setHasSharedFriendsCount(Integer hasSharedFriendsCount) {
		this.hasSharedFriendsCount = hasSharedFriendsCount;
	}

	public Integer getHasIsFriend() {
		return hasIsFriend;
	}

	public void setHasIsFriend(Integer hasIsFriend) {
		this.hasIsFriend = hasIsFriend;
	}

	public Integer getHasNetwork() {
		return hasNetwork;
	}

	public void setHasNetwork(Integer hasNetwork) {
		this.hasNetwork = hasNetwork;
	}

	public Integer getHasGender() {
		return hasGender;
	}

	public void setHasGender(Integer hasGender) {
		this.hasGender = hasGender;
	}
}
