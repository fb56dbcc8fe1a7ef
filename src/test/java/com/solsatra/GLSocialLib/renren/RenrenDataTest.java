/*
 * Logs in as RenrenRun.ME before each test, then checks the line the engine hears for user data,
 * friend lists, a share without the dialog and a request after logout. It also reads the
 * parameters the REST server received. Requests run on the lib's own threads, so heard waits for
 * the next nativeOnRR line.
 */
package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftIMCN.GameRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RenrenDataTest
{
	private String head;

	@Before
	public void logIn() throws Exception
	{
		Activity game = RenrenRun.start();
		RenrenRun.login(game, RenrenRun.server.issueToken(RenrenRun.ME));
		// Profile images are served at head, then the uid, then .png.
		head = RenrenRun.server.baseUrl() + "/head/";
		// Clears the login's own line so a test's first heard returns that test's answer.
		GameRun.clearEngineLog();
	}

	private static String heard()
	{
		String line = RenrenRun.awaitEngine("RenrenAndroidGLSocialLib.nativeOnRR");
		// awaitEngine returns the first matching line in the log, so without clearing, every later
		// heard would return this same line again.
		GameRun.clearEngineLog();
		return line;
	}

	@Test
	public void userDataOfAUidAndAFailureForANonNumericOne() throws Exception
	{
		RenrenAndroidGLSocialLib.GetUserData("7");
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"idstr\":\"7\", \"profile_image_url\":\"" + head
				+ "7.png\", \"gender\":\"0\", \"name\":\"Han Meimei\"}", heard());
		RenrenAndroidGLSocialLib.GetUserData("seven");
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRFailWithError Renren NumberFormatException: For input string: \"seven\"",
				heard());
		// A name with quotes and a trailing backslash checks the lib's JSON escaping: parsing the
		// text after the first space must give the name back unchanged.
		RenrenRun.server.addUser(9, "Tom \"Tiger\" Li\\", 1);
		RenrenAndroidGLSocialLib.GetUserData("9");
		String line = heard();
		assertEquals("Tom \"Tiger\" Li\\", new JSONObject(line.substring(line.indexOf(' ') + 1)).getString("name"));
	}

	@Test
	public void friendsAPageOfFriendsAndTheFriendsWhoUseTheApp()
	{
		RenrenAndroidGLSocialLib.GetFriends();
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"users\":[{\"idstr\":\"7\"},{\"idstr\":\"8\"}]}", heard());
		RenrenAndroidGLSocialLib.GetFriendsData(2, 1);
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"users\":[{\"idstr\":\"8\", \"profile_image_url\":\"" + head
				+ "8.png\", \"gender\":\"1\", \"name\":\"Zhang San\"}]}", heard());
		RenrenAndroidGLSocialLib.GetFriendsInAppRequest(true);
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"users\":[{\"idstr\":\"7\"}]}", heard());
		// The app id set in RenrenRun.start is what the request sends as app_ids.
		assertEquals("1001", RenrenRun.server.lastParams("app.getFriendsInApps").get("app_ids"));
		// With false each friend comes with picture and name; with true only the id.
		RenrenAndroidGLSocialLib.GetFriendsInAppRequest(false);
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"users\":[{\"idstr\":\"7\", \"profile_image_url\":\"" + head
				+ "7.png\", \"name\":\"Han Meimei\"}]}", heard());
	}

	@Test
	public void afterLogoutNoRequestCarriesTheOldToken()
	{
		RenrenAndroidGLSocialLib.Logout();
		RenrenAndroidGLSocialLib.GetFriends();
		// The server finds no valid token on the request, so Logout left nothing usable behind.
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRFailWithError Renren error: access token is invalid or expired", heard());
	}

	@Test
	public void shareLinkWithoutDialogPublishesTheLink()
	{
		RenrenAndroidGLSocialLib.shareLinkWithoutDialog("Play with me", "http://game.example/", "My game", null, "A game");
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDataLoad {\"result\":1}", heard());
		Map<String, String> share = RenrenRun.server.lastParams("share.publishLink");
		// Joining the five parameters checks them in one assertion; the null thumbnail shows up as
		// null.
		assertEquals("http://game.example/ My game Play with me A game null",
				share.get("url") + " " + share.get("title") + " " + share.get("comment") + " " + share.get("desc") + " "
						+ share.get("thumb_url"));
	}
}
