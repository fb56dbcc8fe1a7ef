/*
 * Carries the optional filters for the "share.gets" call, which has no required argument; the
 * no-argument constructor fills the paging defaults and the setters override any field.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("share.gets")
public class GetShareListRequest extends RequestBase<GetShareListResponse> {
	/*
	 * 页码,默认值为1
	 */
	@OptionalParam("page")
	private int page;
	
	/*
	 * 每页数量，默认为10
	 */
	@OptionalParam("pageSize")
	private int pageSize;
	
	/*
	 * 排除在外的分享列表,不返回该排除的列表中的分享
	 */
	@OptionalParam("exclude_list")
	private int excludeList;

	/*
	 * 分享的类型 (选填)
	 */
	@OptionalParam("type")
	private Integer type;

	/*
	 * 分享的子类型 (选填)
	 */
	@OptionalParam("sub_types")
	private String subTypes;
	

	/**
	 * Page 1, 10 per page, excludeList 0; type and subTypes are left null because they are
	 * reference types.
	 */
	public GetShareListRequest() {
		this.excludeList = 0;
		this.page = 1;
		this.pageSize = 10;
	}

	/**
	 * 分享的类型 (选填)
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * 子类型获取分享
	 * 当(type＝710)时， 子类型可取(32, 2, 4, 43)  具体:(参照新鲜事类型)
	 * 使用“，”分隔 比如：( 2， 4)
	 */
	public String getSubTypes() {
		return subTypes;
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
	 * 指定排除在外的分享列表 (选填)
	 */
	public int getExcludeList() {
		return excludeList;
	}

	/**
	 * Passing null puts type back into its unset state.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * The value is stored as given; nothing here splits or checks the comma-separated list
	 * described on getSubTypes.
	 */
	public void setSubTypes(String subTypes) {
		this.subTypes = subTypes;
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

}
