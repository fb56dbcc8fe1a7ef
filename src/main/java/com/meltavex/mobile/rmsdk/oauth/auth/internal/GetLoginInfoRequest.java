/*
 * Request for the client.getLoginInfo REST method. It sends the device unique id and a call id as
 * required parameters, and getGenericType tells the base class to parse the reply as
 * GetLoginInfoResponse.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

@RestMethodName("client.getLoginInfo")
public class GetLoginInfoRequest extends RequestBase<GetLoginInfoResponse> {
	@RequiredParam("uniq_id")
	private String uniqId;
	
	@RequiredParam("call_id")
	private String id;
	
	
	public GetLoginInfoRequest(String uniquId) {
		super();
		this.uniqId = uniquId;
		// The call id is the creation time in milliseconds, so two requests built in the same
		// millisecond carry the same id.
		this.id = String.valueOf(System.currentTimeMillis());
	}

	public void setUniqId(String uniqId) {
		this.uniqId = uniqId;
	}

	public String getUniqId() {
		return uniqId;
	}

	@Override
	public Class<GetLoginInfoResponse> getGenericType() {
		return GetLoginInfoResponse.class;
	}
}
