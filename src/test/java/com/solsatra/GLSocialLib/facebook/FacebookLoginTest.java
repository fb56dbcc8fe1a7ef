/*
 * Drives the Facebook lib through one long session under Robolectric: launch and Init, a login
 * granted on the permission screen, a second permission request, a relaunch that reopens the
 * session, Logout, a refused login, and a login after logging out again. SocialRun.engine runs a
 * call and returns the engine callback lines it produced, in order, so each assertEquals fixes
 * both which callbacks fire and their order. answer plays the user's reply to the screen the lib
 * opened. Each step starts from the state the one before left.
 */
package com.solsatra.GLSocialLib.facebook;

import static com.solsatra.GLSocialLib.SocialRun.ALLOW;
import static com.solsatra.GLSocialLib.SocialRun.REFUSE;
import static com.solsatra.GLSocialLib.SocialRun.answer;
import static com.solsatra.GLSocialLib.SocialRun.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.GLSocialLib.SocialRun;
import com.solsatra.android.ANMP.GloftIMCN.GameActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	private static final String FB = "FacebookAndroidGLSocialLib.";

	@Test
	public void loginPermissionLogoutAndCancelledLogin() throws Exception {
		GameActivity game = SocialRun.launch();
		SocialRun.init(() -> FacebookAndroidGLSocialLib.Init(true, "email"), false);
		assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
		// Login alone reports nothing; the engine hears only once the user answers.
		assertEquals(Arrays.asList(), engine(FacebookAndroidGLSocialLib::Login));
		assertEquals(Arrays.asList(FB + "nativeOnFBDialogDidComplete"), engine(() -> answer(game, ALLOW)));
		assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());
		assertNotNull(FacebookAndroidGLSocialLib.getAccessToken());
		assertTrue(FacebookAndroidGLSocialLib.hasPermission("email"));
		// hasPermission holds here only when every comma-separated name is granted, so
		// user_friends keeps it false until it is asked for below.
		assertFalse(FacebookAndroidGLSocialLib.hasPermission("email,user_friends"));

		FacebookAndroidGLSocialLib.requestPermission("user_friends", true);
		assertEquals(Arrays.asList(FB + "nativeOnFBDialogDidComplete"), engine(() -> answer(game, ALLOW)));
		assertTrue(FacebookAndroidGLSocialLib.hasPermission("email,user_friends"));

		// In a new process, Init opens the session from the token that was kept.
		GameActivity again = SocialRun.launch();
		SocialRun.init(() -> FacebookAndroidGLSocialLib.Init(false, "email"), false);
		assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());

		// Logout reports twice, the logged-out message first and then dialog completion.
		assertEquals(Arrays.asList(FB + "nativeOnFBDataLoad Logged out successfully", FB + "nativeOnFBDialogDidComplete"),
			engine(FacebookAndroidGLSocialLib::Logout));
		assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
		assertNull(FacebookAndroidGLSocialLib.getAccessToken());

		FacebookAndroidGLSocialLib.Login();
		// A refused login arrives as a failure carrying the SDK's cancellation exception text.
		assertEquals(Arrays.asList(FB + "nativeOnFBFailWithError Facebook Error while authorizing:"
			+ "com.facebook.FacebookOperationCanceledException: User canceled log in."), engine(() -> answer(again, REFUSE)));
		assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());

		// Logging out of the closed session leaves later permission grants reported.
		assertEquals(Arrays.asList(FB + "nativeOnFBDataLoad Logged out successfully"), engine(FacebookAndroidGLSocialLib::Logout));
		FacebookAndroidGLSocialLib.Login();
		answer(again, ALLOW);
		FacebookAndroidGLSocialLib.requestPermission("user_friends", true);
		assertEquals(Arrays.asList(FB + "nativeOnFBDialogDidComplete"), engine(() -> answer(again, ALLOW)));
	}
}
