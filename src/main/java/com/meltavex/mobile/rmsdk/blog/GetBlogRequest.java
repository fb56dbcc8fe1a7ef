/*
 * Holds the parameters of a blog.get call. The entry id and user id are required and come in
 * through the constructor; the rest are optional flags, a password and content paging. Paging
 * starts at page 1 with a page size of 900, and the two paging setters keep these values positive
 * by falling back to those defaults.
 */
package com.meltavex.mobile.rmsdk.blog;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * blog.get
 */
@RestMethodName("blog.get")
public class GetBlogRequest extends RequestBase<GetBlogResponse>{

	@RequiredParam("id")
	private long id;
	@RequiredParam("user_id")
	private long userId;
	@OptionalParam("need_html")
	private Integer needHtml;
	@OptionalParam("only_br")
	private Integer onlyBr;
	@OptionalParam("password")
	private String password;
	@OptionalParam("only_desc")
	private Integer onlyDesc;
	@OptionalParam("content_in_page")
	private Integer contentInPage;
	@OptionalParam("content_other_all")
	private Integer contentOtherAll;
	/**
	 * Only contentPage and contentPageSize have defaults; the other optional fields stay null
	 * until they are set.
	 */
	@OptionalParam("content_page")
	private Integer contentPage = 1;
	@OptionalParam("content_page_size")
	private Integer contentPageSize = 900;

	public GetBlogRequest(long id, long userId) {
		super();
		this.id = id;
		this.userId = userId;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public Integer getNeedHtml() {
		return needHtml;
	}
	public void setNeedHtml(Integer needHtml) {
		this.needHtml = needHtml;
	}
	public Integer getOnlyBr() {
		return onlyBr;
	}
	public void setOnlyBr(Integer onlyBr) {
		this.onlyBr = onlyBr;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getOnlyDesc() {
		return onlyDesc;
	}
	public void setOnlyDesc(Integer onlyDesc) {
		this.onlyDesc = onlyDesc;
	}
	public Integer getContentInPage() {
		return contentInPage;
	}
	public void setContentInPage(Integer contentInPage) {
		this.contentInPage = contentInPage;
	}
	public Integer getContentOtherAll() {
		return contentOtherAll;
	}
	public void setContentOtherAll(Integer contentOtherAll) {
		this.contentOtherAll = contentOtherAll;
	}
	public Integer getContentPage() {
		return contentPage;
	}
	public void setContentPage(Integer contentPage) {
		// Non-positive input resets the page to 1, so setContentPage(0) stores 1 while
		// setContentPage(3) stores 3.
		this.contentPage = contentPage>0?contentPage:1;
	}
	public Integer getContentPageSize() {
		return contentPageSize;
	}
	public void setContentPageSize(Integer contentPageSize) {
		// Non-positive input resets to 900 rather than to the previous value, so
		// setContentPageSize(-1) after setContentPageSize(50) leaves 900.
		this.contentPageSize = contentPageSize>0?contentPageSize:900;
	}



}
