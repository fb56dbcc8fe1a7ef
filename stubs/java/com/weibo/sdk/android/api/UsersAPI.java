/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** users/show: one user, with the latest status. */
	public void show(final long uid, RequestListener listener) {
		request("users/show", listener, caller ->
			index(uid) < 0 ? error("users/show", 20003, "User does not exists!") : user(index(uid), false));
	}
}
