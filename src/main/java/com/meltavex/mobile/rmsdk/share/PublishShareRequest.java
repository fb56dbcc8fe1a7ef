/*
 * Builds the arguments for the "share.publish" call. Only the source type is required and taken by
 * the constructor; the other five fields are optional and set one by one through setters, each
 * tagged with the parameter name it carries.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("share.publish")
public class PublishShareRequest extends RequestBase<PublishShareResponse> {

	/*
	 * 分享的来源类型 (必须)
	 */
	@RequiredParam("source_type")
	private int sourceType;

	/**
	 * The boxed Long and Integer fields start as null, which keeps an unset id, uid or type apart
	 * from a real 0.
	 */
	@OptionalParam("id")
	private Long id;
	
	@OptionalParam("uid")
	private Integer uid;
	
	@OptionalParam("type")
	private Integer type;

	@OptionalParam("url")
	private String url;

	/*
	 * 分享者留言
	 */
	@OptionalParam("comment")
	private String comment;

	/**
	 * id, uid, type, url and comment are not set here, so a request built only with this
	 * constructor carries nothing but sourceType.
	 */
	public PublishShareRequest(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * 分享的来源类型 (必须)
	 */
	public int getSourceType() {
		return sourceType;
	}

	/**
	 * 业务类型，具体定义如下： 111：状态 101：日志 105：相册 102：相片 104：视频 103：博客 710：活动 (
	 * 选填)
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * 源分享的ID或者相应类型的ID (选填)
	 */
	public Long getId() {
		return id;
	}

	
	/**
	 * 源资源的原始所有者 (选填)
	 */
	public Integer getUid() {
		return uid;
	}
	
	/**
	 * 源doing的URL  (选填)
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 分享者自己留言  (选填)
	 */
	public String getComment() {
		return comment;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
