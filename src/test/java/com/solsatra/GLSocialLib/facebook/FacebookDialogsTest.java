/*
 * Logs in to Facebook through SocialRun, opens request and wall-post dialogs, presses a button in
 * each and checks which engine callback each answer produces.
 */
package com.solsatra.GLSocialLib.facebook;

import static com.solsatra.GLSocialLib.SocialRun.ALLOW;
import static com.solsatra.GLSocialLib.SocialRun.REFUSE;
import static com.solsatra.GLSocialLib.SocialRun.engine;
import static com.solsatra.GLSocialLib.SocialRun.settle;
import static org.junit.Assert.assertEquals;

import com.solsatra.GLSocialLib.SocialRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookDialogsTest {
	private static final String FB = "FacebookAndroidGLSocialLib.";

	@Test
	public void requestAndFeedDialogsAnswerTheEngine() throws Exception {
		SocialRun.facebookLogin("email");
		FacebookAndroidGLSocialLib.sendGameRequestToFriends("100002,100003", "Play with me");
		// The comma-separated ids reach the engine as a JSON array under "to".
		assertEquals(Arrays.asList(FB + "nativeOnFBDataLoad {\"to\":[\"100002\",\"100003\"]}"), engine(() -> press(ALLOW)));

		FacebookAndroidGLSocialLib.PostToWall_facade("msg", "http://link", "title", "http://pic", "descr", "Game");
		// Refusing the facade post's dialog reports that it did not complete, while allowing the
		// direct post reports completion.
		assertEquals(Arrays.asList(FB + "nativeOnFBDialogDidNotComplete"), engine(() -> press(REFUSE)));

		FacebookAndroidGLSocialLib.PostToWall("msg", "http://link", "title", "http://pic", "descr", "");
		assertEquals(Arrays.asList(FB + "nativeOnFBDialogDidComplete"), engine(() -> press(ALLOW)));
	}

	/**
	 * Settles first, so that the social threads and the main looper have run and the dialog exists
	 * before the latest one is taken.
	 */
	private static void press(int button) throws Exception {
		settle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}
}
