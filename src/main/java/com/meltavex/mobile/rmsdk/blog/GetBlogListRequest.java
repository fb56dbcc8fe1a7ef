/*
 * Holds the parameters of a blog.gets call: the required uid plus optional paging that defaults to
 * page 1 with 10 entries per page.
 */
package com.meltavex.mobile.rmsdk.blog;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * blog.gets
 */
@RestMethodName("blog.gets")
public class GetBlogListRequest extends RequestBase<GetBlogListResponse> {

	@RequiredParam("uid")
	private Long uid;
	@OptionalParam("page")
	private Integer page = 1;
	@OptionalParam("page_size")
	private Integer pageSize = 10;

	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		// Zero or a negative value falls back to 1, so setPage(0) and setPage(-3) both store 1.
		this.page = page>0?page:1;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		// Zero or a negative value falls back to the default of 10 rather than keeping the
		// previous size.
		this.pageSize = pageSize>0?pageSize:10;
	}


}
