/*
 * Response type with a single long, mapped from the page_id JSON property by its field annotation.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

public class GetAppInfoResponse extends ResponseBase {
	@JsonProperty("page_id")
	private long pageId;

	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

	public long getPageId() {
		return pageId;
	}
}
