/*
 * Exercises the REST request layer against RenrenRun's server. Requests go through the
 * RMConnectCenter for the logged-in game, which sends their parameters with a signature and either
 * binds the JSON reply into response objects or raises RRException with a code. Before each test a
 * fresh token is issued and the game logs in, and the server records the parameters of the last
 * call for each method name.
 */
package com.meltavex.mobile.rmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.meltavex.mobile.rmsdk.blog.GetBlogRequest;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.RequestEntity;
import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorMsgResponse.ErrorInfoItem;
import com.meltavex.mobile.rmsdk.core.errorhandler.ServerErrorUtils;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.friends.GetFriendsResponse;
import com.meltavex.mobile.rmsdk.friends.SearchRequest;
import com.meltavex.mobile.rmsdk.friends.SearchResponse;
import com.meltavex.mobile.rmsdk.oauth.beanrequest.JsonUtils;
import com.meltavex.mobile.rmsdk.photos.UploadBinPhotoRequest;
import com.meltavex.mobile.rmsdk.photos.UploadHeadPhotoRequest;
import com.meltavex.mobile.rmsdk.share.GetShareResponse;
import com.solsatra.GLSocialLib.renren.RenrenRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RestRequestTest
{
	private Activity game;
	private RMConnectCenter center;
	private String token;

	@Before
	public void logIn() throws Exception
	{
		// Order matters: the token is issued before login, and the center is then taken for that
		// same activity.
		game = RenrenRun.start();
		token = RenrenRun.server.issueToken(RenrenRun.ME);
		RenrenRun.login(game, token);
		center = RMConnectCenter.getInstance(game);
	}

	/**
	 * Returns the code of the RRException that the request raises; fail stops the test if none is
	 * raised, and the trailing return exists only for the compiler.
	 */
	private int failure(RequestBase<?> request)
	{
		try
		{
			center.request(request);
		}
		catch (RRException e)
		{
			return e.getErrorCode();
		}
		fail("no RRException");
		return 0;
	}

	@Test
	public void annotatedFieldsAreSentAndTheReplyIsBoundThroughTheCreator() throws Exception
	{
		SearchResponse found = center.request(new SearchRequest("Zh"));
		assertEquals(1, found.getTotal());
		assertEquals(8, found.getFriends()[0].getUserId());
		assertEquals("Zhang San", found.getFriends()[0].getUserName());
		assertEquals("1", found.getFriends()[0].getGender());
		Map<String, String> sent = RenrenRun.server.lastParams("friends.search");
		// The parameters sent are the constructor's name plus defaults: page 1, page_size 10,
		// hasGender 0, v 1.0, format json and the issued access token.
		assertEquals("Zh 1 10 0 1.0 json " + token, sent.get("name") + " " + sent.get("page") + " " + sent.get("page_size") + " "
				+ sent.get("hasGender") + " " + sent.get("v") + " " + sent.get("format") + " " + sent.get("access_token"));
		// The signature is checked only by its length, 32 characters.
		assertEquals(32, sent.get("sig").length());
	}

	@Test
	public void aMissingRequiredParameterFailsBeforeAnythingIsSent() throws Exception
	{
		Map<String, String> before = RenrenRun.server.lastParams("friends.search");
		// A null name gives code 0 and leaves the server's last recorded parameters unchanged,
		// which shows the check fails before anything is sent.
		assertEquals(0, failure(new SearchRequest(null)));
		assertEquals(before, RenrenRun.server.lastParams("friends.search"));
	}

	@Test
	public void serverErrorsCarryTheServersCodeAndAnExpiredTokenIsReported() throws Exception
	{
		try
		{
			center.request(new GetBlogRequest(1, 7));
			fail();
		}
		catch (RRException e)
		{
			// Both the code and the message come from the server's reply.
			assertEquals(3, e.getErrorCode());
			assertEquals("unknown method blog.get", e.getMessage());
		}
		final boolean[] expired = new boolean[1];
		center.setOnAccessTokenExpiredListener(new RMConnectCenter.OnAccessTokenExpiredListener()
		{
			@Override
			public void onExpired()
			{
				expired[0] = true;
			}
		});
		// Once the server expires the token, the call fails with 2002 and the listener set above
		// is invoked.
		RenrenRun.server.expireToken(token);
		assertEquals(2002, failure(new SearchRequest("Zh")));
		assertTrue(expired[0]);
	}

	@Test
	public void withoutANetworkTheRequestFailsWithItsOwnCode() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the center refuses the request itself with NETWORK_UNAVAILABLE.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(center.isNetworkAvailable());
		assertEquals(RRException.NETWORK_UNAVAILABLE, failure(new SearchRequest("Zh")));
	}

	@Test
	public void anUploadBuiltBeforeItsFileIsSetIsBuiltAgainWithoutTheUnsetParameters() throws Exception
	{
		File photo = File.createTempFile("photo", ".jpg");
		UploadBinPhotoRequest bin = new UploadBinPhotoRequest(null);
		UploadHeadPhotoRequest head = new UploadHeadPhotoRequest(null);
		// With no file set, building the entity throws for both kinds of upload.
		for (RequestBase<?> request : new RequestBase<?>[] { bin, head })
		{
			try
			{
				request.getRequestEntity();
				fail();
			}
			catch (RRException expected)
			{
			}
		}
		bin.setData(photo);
		head.setData(photo);
		// After setData the entity builds; the keys go into a TreeSet so they compare as one
		// sorted string whatever the map's order.
		RequestEntity sent = bin.getRequestEntity();
		assertEquals(photo, sent.getFileItems().get(0).getFile());
		assertEquals("[call_id, format, method, upload_type, v]", new TreeSet<String>(sent.getBasicParams().keySet()).toString());
		sent = head.getRequestEntity();
		assertEquals(photo, sent.getFileItems().get(0).getFile());
		// The head upload differs from the binary one only in having no upload_type.
		assertEquals("[call_id, format, method, v]", new TreeSet<String>(sent.getBasicParams().keySet()).toString());
	}

	@Test
	public void anErrorListItemWithoutAMessageKeepsTheOthers() throws Exception
	{
		ServerErrorUtils errors = ServerErrorUtils.getInstance(game);
		// The second item has a null message, yet the first must still be stored and found by its
		// code.
		errors.updateErrorInfo(Arrays.asList(new ErrorInfoItem(1, "bad"), new ErrorInfoItem(2, null)));
		assertEquals("bad", errors.getErrorStringByCode(1));
	}

	@Test
	public void bindingDefaultsAndCoerces() throws Exception
	{
		// Binding turns the string "7" into an int id, leaves a missing gender at 0 and leaves a
		// missing user_name null.
		GetFriendsResponse friends = JsonUtils.parse("{\"friends\":[{\"user_id\":\"7\",\"user_name\":\"Han\"},{\"user_id\":8,\"gender\":null}]}",
				GetFriendsResponse.class);
		assertEquals(7, friends.getFriends()[0].getUserId());
		assertEquals(0, friends.getFriends()[0].getGender());
		assertNull(friends.getFriends()[1].getUserName());
		// parseError gives null for a body without error fields and gives the message when
		// error_code and error_msg are present.
		assertNull(JsonUtils.parseError("{\"friends\":[]}"));
		assertEquals("bad", JsonUtils.parseError("{\"error_code\":100,\"error_msg\":\"bad\"}").getErrorMessage());

		// photoInfo is read by reflection: a nested photo_info object is bound, and an absent one
		// leaves the field null.
		Field photo = GetShareResponse.class.getDeclaredField("photoInfo");
		photo.setAccessible(true);
		assertNotNull(photo.get(JsonUtils.parse("{\"id\":5,\"photo_info\":{\"pid\":1}}", GetShareResponse.class)));
		assertNull(photo.get(JsonUtils.parse("{\"id\":5}", GetShareResponse.class)));
	}
}
