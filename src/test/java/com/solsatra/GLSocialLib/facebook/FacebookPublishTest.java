/*
 * Logs in with only email, then checks that a publishing call waits for the publish_actions grant
 * before it posts. It also checks that each of seven publishing and achievement calls yields one
 * engine line, in call order, so the lines can be indexed by call.
 */
package com.solsatra.GLSocialLib.facebook;

import static com.solsatra.GLSocialLib.SocialRun.ALLOW;
import static com.solsatra.GLSocialLib.SocialRun.answer;
import static com.solsatra.GLSocialLib.SocialRun.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.solsatra.GLSocialLib.SocialRun;
import com.solsatra.android.ANMP.GloftIMCN.GameActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookPublishTest {
	private static final String DATA = "FacebookAndroidGLSocialLib.nativeOnFBDataLoad ";
	/**
	 * TRUE is the line sent when the graph answers a bare true, which arrives wrapped under
	 * FACEBOOK_NON_JSON_RESULT.
	 */
	private static final String TRUE = DATA + "{\"FACEBOOK_NON_JSON_RESULT\":true}";

	@Test
	public void publishingWaitsForThePermissionThenPosts() throws Exception {
		GameActivity game = SocialRun.facebookLogin("email");
		// updateScore reports nothing until the permission screen is answered; ALLOW then both
		// grants publish_actions and lets the score through, read back below as 500.
		assertEquals(Arrays.asList(), engine(() -> FacebookAndroidGLSocialLib.updateScore(500)));
		assertEquals(Arrays.asList(TRUE), engine(() -> answer(game, ALLOW)));
		assertTrue(FacebookAndroidGLSocialLib.hasPermission("email,publish_actions"));
		assertTrue(engine(() -> FacebookAndroidGLSocialLib.getUserScore("")).get(0).contains("\"score\":500"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		List<String> lines = engine(() -> {
			FacebookAndroidGLSocialLib.PostToWallWithoutDialog("msg", "http://link", "title", "http://pic", "descr", "");
			FacebookAndroidGLSocialLib.PostPhotoToWallWithoutDialog(png.toByteArray(), "photo");
			FacebookAndroidGLSocialLib.postOpenGraphAction("game", "beat", "http://object", "level");
			FacebookAndroidGLSocialLib.gotAchievement("http://achievement");
			FacebookAndroidGLSocialLib.getUserAchievements("me");
			FacebookAndroidGLSocialLib.resetAchievement("http://achievement");
			FacebookAndroidGLSocialLib.deleteScore();
		});
		assertEquals(7, lines.size());
		// Dots in DATA are escaped so matches takes them literally; the post id is 100001, the
		// logged-in user's id, then an underscore and a number.
		assertTrue(lines.get(0).matches(DATA.replace(".", "\\.") + "\\{\"id\":\"100001_\\d+\"\\}"));
		// The photo answer carries both the photo's own id and the feed post's id.
		assertTrue(lines.get(1).matches(DATA.replace(".", "\\.") + "\\{\"id\":\"\\d+\",\"post_id\":\"100001_\\d+\"\\}"));
		assertTrue(lines.get(2).matches(DATA.replace(".", "\\.") + "\\{\"id\":\"100001_\\d+\"\\}"));
		assertTrue(lines.get(3).startsWith(DATA + "{\"id\":"));
		// Slashes in the achievement URL come back escaped as \/ in the JSON.
		assertTrue(lines.get(4).contains("\"achievement\":{\"url\":\"http:\\/\\/achievement\"}"));
		assertEquals(Arrays.asList(TRUE, TRUE), lines.subList(5, 7));
	}
}
