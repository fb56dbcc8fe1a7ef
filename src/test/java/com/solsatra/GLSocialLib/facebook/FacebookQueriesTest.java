/*
 * After a login with email, runs thirteen graph queries in one engine call and checks the exact
 * line each produces, in call order. Answers come through nativeOnFBDataLoad as JSON, failures
 * through nativeOnFBFailWithError with the graph's error code and message. getAppScores is checked
 * apart, only for the score it holds.
 */
package com.solsatra.GLSocialLib.facebook;

import static com.solsatra.GLSocialLib.SocialRun.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.GLSocialLib.SocialRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookQueriesTest {
	private static final String DATA = "FacebookAndroidGLSocialLib.nativeOnFBDataLoad ";
	private static final String ERROR = "FacebookAndroidGLSocialLib.nativeOnFBFailWithError Facebook Android SNS ERROR: ";
	/**
	 * Picture URLs sit inside JSON strings, where slashes are written as \/, hence the escaped
	 * prefix.
	 */
	private static final String PIC = "https:\\/\\/graph.facebook.com\\/";

	@Test
	public void queriesDeliverTheGraphsAnswers() throws Exception {
		SocialRun.facebookLogin("email");
		assertEquals(Arrays.asList(
			DATA + "{\"id\":\"100001\",\"name\":\"Local Player\",\"gender\":\"male\"}",
			DATA + "{\"picture\":{\"data\":{\"url\":\"" + PIC + "100001\\/picture\",\"is_silhouette\":false}}}",
			DATA + "{\"data\":[{\"id\":\"100002\",\"name\":\"Anna Friend\"},{\"id\":\"100003\",\"name\":\"Ben Friend\"},"
				+ "{\"id\":\"100004\",\"name\":\"Cleo Friend\"}]}",
			DATA + "{\"data\":[{\"uid\":100003},{\"uid\":100004}]}",
			DATA + "{\"data\":[{\"uid\":100002}]}",
			DATA + "{\"data\":[{\"uid\":100004,\"name\":\"Cleo Friend\",\"profile_update_time\":1357257600,\"sex\":\"female\",\"pic\":\""
				+ PIC + "100004\\/picture\"}]}",
			DATA + "{\"100002\":{\"id\":\"100002\",\"name\":\"Anna Friend\",\"picture\":{\"data\":{\"url\":\"" + PIC
				+ "100002\\/picture\",\"is_silhouette\":false}},\"gender\":\"female\"}}",
			DATA + "{\"100003\":{\"id\":\"100003\",\"name\":\"Ben Friend\"},\"100004\":{\"id\":\"100004\",\"name\":\"Cleo Friend\"}}",
			DATA + "{\"id\":\"fb-stand-in-app\",\"name\":\"App fb-stand-in-app\",\"monthly_active_users\":2}",
			DATA + "{\"data\":[{\"user\":{\"id\":\"100002\",\"name\":\"Anna Friend\"},\"score\":1200,"
				+ "\"application\":{\"id\":\"fb-stand-in-app\"}}]}",
			DATA + "{\"data\":[]}",
			ERROR + "(#803) Some of the aliases you requested do not exist: 100009",
			ERROR + "(#803) Some of the aliases you requested do not exist: achievements"),
			engine(() -> {
				FacebookAndroidGLSocialLib.GetMyInfo();
				FacebookAndroidGLSocialLib.GetPicture();
				FacebookAndroidGLSocialLib.GetFriends();
				// Friends not playing and friends in the game split the three friends: 100003 and
				// 100004, then 100002.
				FacebookAndroidGLSocialLib.GetFriendsNotPlaying();
				FacebookAndroidGLSocialLib.GetFriendsInGame();
				// These arguments give one friend record, 100004, with uid, name, update time, sex
				// and picture fields.
				FacebookAndroidGLSocialLib.GetFriendsData(false, false, 1, 5);
				FacebookAndroidGLSocialLib.GetUserData("100002");
				// Several comma-separated ids give one object keyed by each id.
				FacebookAndroidGLSocialLib.GetUserNames("100003,100004");
				FacebookAndroidGLSocialLib.GetApp();
				FacebookAndroidGLSocialLib.getUserScore("100002");
				FacebookAndroidGLSocialLib.getUserAchievements("100003");
				// An id the graph doesn't know fails with error #803 naming that id.
				FacebookAndroidGLSocialLib.GetUserData("100009");
				// With an empty id the graph reports achievements itself as the unknown alias.
				FacebookAndroidGLSocialLib.getUserAchievements("");
			}));
		assertTrue(engine(() -> FacebookAndroidGLSocialLib.getAppScores("")).get(0).contains("\"score\":1200"));
	}
}
