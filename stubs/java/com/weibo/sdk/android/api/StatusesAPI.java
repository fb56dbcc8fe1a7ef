/* Stand-in for the Sina Weibo Android SDK (a sign-in service, not served; see README): only what the game calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

public class StatusesAPI extends WeiboAPI {
	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** statuses/upload: posts the text with the picture file, which must exist. */
	public void upload(final String content, final String file, String lat, String lon, RequestListener listener) {
		request("statuses/upload", listener, caller -> {
			if (file == null || !new File(file).isFile()) {
				throw new FileNotFoundException(file);
			}
			return content == null || content.isEmpty() ? error("statuses/upload", 20008, "content is null!") : post(caller, content);
		});
	}
}
