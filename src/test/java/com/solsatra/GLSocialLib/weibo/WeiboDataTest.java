package com.solsatra.GLSocialLib.weibo;

import static com.solsatra.GLSocialLib.SocialRun.engine;
import static org.junit.Assert.assertEquals;

import com.solsatra.GLSocialLib.SocialRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboDataTest {
	private static final String DATA = "SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad ";
	private static final String ERROR = "SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError ";

	@Test
	public void dataCallsDeliverTheServicesAnswers() throws Exception {
		SocialRun.weiboLogin();
		File picture = File.createTempFile("feed", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		List<String> lines = engine(() -> {
			SinaWeiboAndroidGLSocialLib.GetUserData("2000000002");
			SinaWeiboAndroidGLSocialLib.GetUserData("42");
			SinaWeiboAndroidGLSocialLib.userFriendIds(0, 2);
			SinaWeiboAndroidGLSocialLib.userFriends(2, 2, true);
			SinaWeiboAndroidGLSocialLib.sendFeed("New record!", picture.getPath());
			SinaWeiboAndroidGLSocialLib.sendFeed("New record!", picture.getPath() + ".missing");
		});
		assertEquals("AnnaW", json(lines.get(0)).getString("screen_name"));
		assertEquals(ERROR + "SinaWeibo Android SNS ERROR: User does not exists!", lines.get(1));
		assertEquals(DATA + "{\"ids\":[2000000002,2000000003],\"next_cursor\":2,\"previous_cursor\":0,\"total_number\":3}", lines.get(2));
		JSONObject friends = json(lines.get(3));
		assertEquals("CleoW", friends.getJSONArray("users").getJSONObject(0).getString("screen_name"));
		assertEquals(0, friends.getInt("next_cursor"));
		assertEquals("New record!", json(lines.get(4)).getString("text"));
		assertEquals(ERROR + "java.io.FileNotFoundException: " + picture.getPath() + ".missing", lines.get(5));
		String unsupported = ERROR + "SinaWeibo Android SNS ERROR: Don't know that it's supported on the latest API";
		assertEquals(Arrays.asList(unsupported, unsupported), engine(() -> {
			SinaWeiboAndroidGLSocialLib.userAppFriendsIDs();
			SinaWeiboAndroidGLSocialLib.userAppFriends();
		}));
	}

	private static JSONObject json(String line) throws Exception {
		return new JSONObject(line.substring(DATA.length()));
	}
}
