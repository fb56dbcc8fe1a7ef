/*
 * Holds the parameters of an at.getCommonFriends call. The keyword and host id are required and
 * are set by the only constructor; paging is optional and starts at page 1 with 7 entries per
 * page. The setters store values as given, with no range checks.
 */
package com.meltavex.mobile.rmsdk.at;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * at.getCommonFriends
 */
@RestMethodName("at.getCommonFriends")
public class GetCommonFriendsRequest extends RequestBase<GetCommonFriendsResponse> {

	@OptionalParam("page")
	private Integer page = 1;
	@OptionalParam("page_size")
	private Integer pageSize = 7;
	@RequiredParam("key_word")
	private String keyWord;
	/**
	 * A primitive long, so it can never be null; the constructor fills it.
	 */
	@RequiredParam("host_id")
	private long hostId;
	
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public long getHostId() {
		return hostId;
	}
	public void setHostId(long hostId) {
		this.hostId = hostId;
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

	public GetCommonFriendsRequest(String keyWord, long hostId) {
		super();
		this.keyWord = keyWord;
		this.hostId = hostId;
	}
	
}
