/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {
	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** friendships/friends/ids: count ids of the users that uid follows, from the item cursor on. */
	public void friendsIds(final long uid, final int count, final int cursor, RequestListener listener) {
		request("friendships/friends/ids", listener, caller -> friends("friendships/friends/ids", uid, count, cursor, true, false));
	}

	/** friendships/friends: the same page as users; trim_status leaves only the status id. */
	public void friends(final long uid, final int count, final int cursor, final boolean trim_status, RequestListener listener) {
		request("friendships/friends", listener, caller -> friends("friendships/friends", uid, count, cursor, false, trim_status));
	}
}
