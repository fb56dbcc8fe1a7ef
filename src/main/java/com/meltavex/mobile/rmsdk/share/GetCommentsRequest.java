/*
 * Holds the arguments for the "share.getComments" call: share id and user id are required and set
 * by the constructor, while paging, exclusion and sort are optional and start with defaults. Each
 * field is tagged with the parameter name it carries, and the setters change any of them
 * afterwards.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("share.getComments")
public class GetCommentsRequest extends RequestBase<GetCommentsResponse> {

	/*
	 * 
	 * 分享ID (必须)
	 */
	@RequiredParam("id")
	private long id;

	/**
	 *  用户ID (必须)
	 */
	@RequiredParam("user_id")
	private int userId;
	
	/*
	 * 
	 * 页码,默认值为1
	 */
	@OptionalParam("page")
	private int page;

	/*
	 * 
	 * 每页数量，默认为10
	 */
	@OptionalParam("page_size")
	private int pageSize;

	/*
	 * 
	 * 指定排除在外的评论列表的，排除掉列表中的数字
	 */
	@OptionalParam("exclude_list")
	private int excludeList = 0;

	/*
	 * 
	 * 结果的排序方法
	 */
	@OptionalParam("sort")
	private int sort = 0;

	/**
	 * The field initializers have already set excludeList and sort to 0 before this body runs; all
	 * six fields are primitives, so none of them can be null.
	 */
	public GetCommentsRequest(long id, int userId) {
		this.id = id;
		this.userId = userId;
		// Page 1 with 10 per page; without these two lines, page and pageSize would stay at the
		// int default of 0.
		this.page = 1;
		this.pageSize = 10;
	}

	/**
	 * 分享ID (必须)
	 */
	public long getId() {
		return id;
	}

	/**
	 * 用户ID (必须)
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 页码,默认值为1
	 */
	public int getPage() {
		return page;
	}

	/**
	 * 每页数量，默认为10
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 指定排除在外的评论列表的，排除掉列表中的数字：
	 * 0：返回评论
	 * 1：排除评论
	 */
	public int getExcludeList() {
		return excludeList;
	}

	/**
	 * 结果的排序方法：
	 * 0：默认
	 * 1：最近评论的排在前面
	 */
	public int getSort() {
		return sort;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setExcludeList(int excludeList) {
		this.excludeList = excludeList;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
