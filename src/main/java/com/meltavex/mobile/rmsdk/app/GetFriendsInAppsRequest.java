/*
 * Describes one call to the app.getFriendsInApps REST method, which its class annotation marks as
 * needing a session key. Each field's annotation gives the parameter name it goes under, with
 * app_ids required and uid and expire_days optional.
 */
package com.meltavex.mobile.rmsdk.app;

import com.meltavex.mobile.rmsdk.core.annotations.NeedSessionKey;
import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * app.getFriendsInApps
 */
@RestMethodName("app.getFriendsInApps")
@NeedSessionKey
public class GetFriendsInAppsRequest extends RequestBase<GetFriendsInAppsResponse>{

	@RequiredParam("app_ids")
	private String appIds;
	@OptionalParam("uid")
	private Integer uid;
	/**
	 * Starts at -1 rather than null, so this optional parameter already holds a value unless a
	 * caller changes it.
	 */
	@OptionalParam("expire_days")
	private Integer expireDays = -1;
	
	public GetFriendsInAppsRequest() {
		super();
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getExpireDays() {
		return expireDays;
	}

	public void setExpireDays(Integer expireDays) {
		this.expireDays = expireDays;
	}
	
}
