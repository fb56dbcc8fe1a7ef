/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class AccountAPI extends WeiboAPI {
	public AccountAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** account/get_uid: the uid that the token belongs to. */
	public void getUid(RequestListener listener) {
		request("account/get_uid", listener, caller -> new JSONObject().put("uid", caller));
	}
}
