/*
 * Holds the arguments for the "share.get" call: share id and user id are required and set by the
 * constructor, while type and withSource are optional.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("share.get")
public class GetShareRequest extends RequestBase<GetShareResponse> {
	/*
	 * 分享ID (必须)
	 */
	@RequiredParam("id")
	private long id;

	/*
	 * 用户ID (必须)
	 */
	@RequiredParam("uid")
	private int uid;

	/**
	 * 分享的类型（选填）
	 */
	@OptionalParam("type")
	private Integer type;

	/**
	 * 是否返回信息是原始消息
	 */
	@OptionalParam("with_source")
	private Integer withSource;

	/**
	 * type and withSource are not touched here, so they stay null until their setters run; Integer
	 * keeps an unset value apart from 0.
	 */
	public GetShareRequest(long id, int uid) {
		this.id = id;
		this.uid = uid;
	}

	/**
	 * 分享的类型（选填）
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * 用户ID (必须)
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * 分享ID (必须)
	 */
	public long getId() {
		return id;
	}

	/**
	 * 是否返回原始消息（选填）
	 */
	public Integer getWithSource() {
		return withSource;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Passing null clears it.
	 */
	public void setWithSource(Integer withSource) {
		this.withSource = withSource;
	}

}
