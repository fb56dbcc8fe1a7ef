package com.solsatra.GLSocialLib.weibo;

import static com.solsatra.GLSocialLib.SocialRun.ALLOW;
import static com.solsatra.GLSocialLib.SocialRun.REFUSE;
import static com.solsatra.GLSocialLib.SocialRun.answer;
import static com.solsatra.GLSocialLib.SocialRun.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.GLSocialLib.SocialRun;
import com.solsatra.android.ANMP.GloftIMCN.GameActivity;
import com.weibo.sdk.android.keep.SinaWeiboAndroidAccessTokenKeeper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
	private static final String SW = "SinaWeiboAndroidGLSocialLib.";

	@Test
	public void ssoLoginKeepsTheTokenAndLogoutClearsIt() throws Exception {
		GameActivity game = SocialRun.launch();
		SinaWeiboAndroidGLSocialLib.SetAppId("local-app-key");
		SocialRun.init(SinaWeiboAndroidGLSocialLib::Init, true);
		SinaWeiboAndroidGLSocialLib.Login();
		assertEquals(Arrays.asList(SW + "nativeOnSWDialogDidNotComplete"), engine(() -> answer(game, REFUSE)));
		assertFalse(SinaWeiboAndroidGLSocialLib.IsLoggedIn());

		SinaWeiboAndroidGLSocialLib.Login();
		assertEquals(Arrays.asList(SW + "nativeOnSWDialogDidComplete"), engine(() -> answer(game, ALLOW)));
		assertTrue(SinaWeiboAndroidGLSocialLib.IsLoggedIn());
		String token = SinaWeiboAndroidGLSocialLib.GetAccessToken();
		assertEquals(token, SinaWeiboAndroidAccessTokenKeeper.readAccessToken(game).getToken());
		assertEquals(2000000001L, SinaWeiboAndroidAccessTokenKeeper.getUid(game));
		assertEquals(Arrays.asList(SW + "nativeOnSWDataLoad 2000000001"), engine(SinaWeiboAndroidGLSocialLib::GetUserId));

		// In a new process, Init restores the session from what the keeper holds.
		SocialRun.launch();
		SocialRun.init(SinaWeiboAndroidGLSocialLib::Init, true);
		assertTrue(SinaWeiboAndroidGLSocialLib.IsLoggedIn());
		assertEquals(token, SinaWeiboAndroidGLSocialLib.GetAccessToken());

		engine(SinaWeiboAndroidGLSocialLib::Logout);
		assertFalse(SinaWeiboAndroidGLSocialLib.IsLoggedIn());
		assertEquals("", SinaWeiboAndroidGLSocialLib.GetAccessToken());
		assertEquals(-1, SinaWeiboAndroidAccessTokenKeeper.getUid(game));
		assertEquals(Arrays.asList(SW + "nativeOnSWFailWithError uid is null",
			SW + "nativeOnSWFailWithError You must get your uid before calling getFriends request",
			SW + "nativeOnSWFailWithError SinaWeibo Android SNS ERROR: invalid_access_token"), engine(() -> {
				SinaWeiboAndroidGLSocialLib.GetUserId();
				SinaWeiboAndroidGLSocialLib.userFriends(0, 2, true);
				SinaWeiboAndroidGLSocialLib.sendFeed("Bye", null);
			}));
	}
}
