/*
 * Checks the Renren lib's start-up and login against the REST server. It covers Init's statistics
 * request and its refusal of a missing secret, and a login whose token the server confirms and
 * which survives a relaunch until Logout. It also covers a cancelled login page and a token the
 * server refuses.
 */
package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.solsatra.android.ANMP.GloftIMCN.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenrenLoginTest
{
	@Test
	public void initSendsStartStatisticsAndRefusesAMissingKey() throws Exception
	{
		RenrenRun.start();
		// Init's statistics request goes out from a lib thread, so the test pauses up to 200
		// times, each about 20 ms, until the server has seen client.getCount.
		for (int i = 0; i < 200 && RenrenRun.server.lastParams("client.getCount") == null; i++)
		{
			RenrenRun.pause();
		}
		assertEquals("key", RenrenRun.server.lastParams("client.getCount").get("api_key"));
		RenrenAndroidGLSocialLib.SetAppSecret(null);
		try
		{
			RenrenAndroidGLSocialLib.Init();
			// Reached only if Init returns, which fails the test: a null secret must throw
			// IllegalArgumentException.
			assertTrue(false);
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void loginVerifiesTheTokenAndTheUserStaysAfterARestartUntilLogout() throws Exception
	{
		Activity game = RenrenRun.start();
		String token = RenrenRun.server.issueToken(RenrenRun.ME);
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete", RenrenRun.login(game, token));
		assertEquals(token, RenrenRun.server.lastParams("client.getLoginInfo").get("access_token"));
		assertEquals(null, RenrenRun.server.lastParams("client.getLoginInfo").get("caII_id"));

		// start clears the SDK's singletons, so IsLoggedIn still being true shows the token was
		// kept as if across a new process.
		RenrenRun.start();
		// Cleared so the three getters' lines sit at indexes 0 to 2.
		GameRun.clearEngineLog();
		assertTrue(RenrenAndroidGLSocialLib.IsLoggedIn());
		RenrenAndroidGLSocialLib.GetUserId();
		RenrenAndroidGLSocialLib.GetMyName();
		RenrenAndroidGLSocialLib.GetPicture();
		assertEquals(token, RenrenAndroidGLSocialLib.getAccessToken());
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad 42", GameRun.engineLog().get(0));
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad Li Lei", GameRun.engineLog().get(1));
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad " + RenrenRun.server.baseUrl() + "/head/42.png",
				GameRun.engineLog().get(2));

		RenrenAndroidGLSocialLib.Logout();
		assertFalse(RenrenAndroidGLSocialLib.IsLoggedIn());
		assertEquals(null, RenrenAndroidGLSocialLib.getAccessToken());
	}

	@Test
	public void cancellingTheLoginPageTellsTheEngine() throws Exception
	{
		Activity game = RenrenRun.start();
		// A null token makes RenrenRun.login load the cancel URL.
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete", RenrenRun.login(game, null));
		assertFalse(RenrenAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void aTokenThatTheServerRefusesIsNotKept() throws Exception
	{
		Activity game = RenrenRun.start();
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete", RenrenRun.login(game, "refused"));
		assertEquals(null, RenrenAndroidGLSocialLib.getAccessToken());
	}
}
