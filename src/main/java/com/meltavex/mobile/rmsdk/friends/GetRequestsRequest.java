/*
 * Parameters for "friends.getRequests": paging plus the exclude_list switch, all boxed Integers
 * with defaults (page 1, 10 per page, exclude_list 0). The wire names page_size and exclude_list
 * use underscores. The accessors setExclude_list and getPage_size follow those names, while
 * getExcludeList and setPageSize follow the field names.
 */
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("friends.getRequests")
public class GetRequestsRequest extends RequestBase<GetRequestsResponse> {

	@OptionalParam("page")
	private Integer page = 1;//页序号，默认1，超过请求的最后页码，则返回空列表。
	
	@OptionalParam("page_size")
	private Integer pageSize = 10;//分页大小，默认10
	
	@OptionalParam("exclude_list")
	private Integer excludeList = 0;//是否返回申请列表。0：返回。1：不返回。 默认值：0

	public Integer getExcludeList() {
		return excludeList;
	}

	public void setExclude_list(Integer excludeList) {
		this.excludeList = excludeList;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPage_size() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
	
}
