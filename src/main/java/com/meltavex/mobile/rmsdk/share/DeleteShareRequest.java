/*
 * Request object for the "share.delete" call: a required share id fixed at construction and an
 * optional type, each field tagged with the parameter name it carries.
 */
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("share.delete")
public class DeleteShareRequest extends RequestBase<DeleteShareResponse>{
	@RequiredParam("id")
	private long id;
	
	/**
	 * Boxed Integer stays null until setType is called, so an unset type differs from 0.
	 */
	@OptionalParam("type")
	private Integer type;
	
	public long getId() {
		return id;
	}
	
	public Integer getType() {
		return type;
	}
	public DeleteShareRequest(long id) {
		this.id = id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
}
