/*
 * Logs in as RenrenRun.ME before each test, then drives the share screen, the friend picker, a
 * photo preview and the pull-to-refresh layout. openShare calls the engine's shareLink, builds the
 * ShareActivity that the game started for a result and clears the engine log. close waits for that
 * screen to finish, ends its lifecycle and hands its result back to the game, returning the
 * engine's answer. picker builds the friend picker directly and waits for its list.
 */
package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.component.share.ChooseFriendActivity;
import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.views.PullableLayout;
import com.solsatra.android.ANMP.GloftIMCN.GameRun;
import com.solsatra.android.ANMP.GloftIMCN.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RenrenShareTest
{
	private Activity game;

	@Before
	public void logIn() throws Exception
	{
		game = RenrenRun.start();
		RenrenRun.login(game, RenrenRun.server.issueToken(RenrenRun.ME));
	}

	/** The engine's shareLink, and the share screen that the game starts for it. */
	private ActivityController<ShareActivity> openShare(ShadowActivity.IntentForResult[] request)
	{
		RenrenAndroidGLSocialLib.shareLink("Hi", "http://game.example/", "My game", RenrenRun.server.baseUrl() + "/head/1.png", "A game");
		// The request goes out through the one-element array because the method already returns
		// the controller.
		request[0] = RenrenRun.nextStarted(game);
		// Request code 1 is what the game uses to start the share screen.
		assertEquals(1, request[0].requestCode);
		ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, request[0].intent).setup();
		// Cleared after setup so close's awaitEngine sees only the share's own result.
		GameRun.clearEngineLog();
		return share;
	}

	/** The share screen closes and the game gets its result, as Android hands it back. */
	private String close(ActivityController<ShareActivity> share, ShadowActivity.IntentForResult request)
	{
		// Up to 300 pauses for the screen to call finish, then pause, stop and destroy before the
		// result is handed on.
		for (int i = 0; i < 300 && !share.get().isFinishing(); i++)
		{
			RenrenRun.pause();
		}
		share.pause().stop().destroy();
		// Result code and intent are taken from the shadow, as Android would pass them on to the
		// game.
		RenrenRun.deliver(game, request, shadowOf(share.get()).getResultCode(), shadowOf(share.get()).getResultIntent());
		return RenrenRun.awaitEngine("RenrenAndroidGLSocialLib.nativeOnRR");
	}

	@Test
	public void shareLinkShowsThePreviewLetsAFriendBePickedAndSends() throws Exception
	{
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ActivityController<ShareActivity> controller = openShare(request);
		ShareActivity share = controller.get();
		// Visibility 0 is View.VISIBLE: waits until the preview image is shown.
		for (int i = 0; i < 300 && share.findViewById(R.id.renren_share_previewimage).getVisibility() != 0; i++)
		{
			RenrenRun.pause();
		}
		assertEquals("Li Lei", ((TextView) share.findViewById(R.id.renren_share_username)).getText().toString());
		assertEquals("My game", ((TextView) share.findViewById(R.id.renren_share_preview_title)).getText().toString());
		assertEquals("A game", ((TextView) share.findViewById(R.id.renren_share_previewcontent)).getText().toString());
		// The counter is comment length over the limit of 240, and the starting comment Hi is 2.
		assertEquals("2/240", ((TextView) share.findViewById(R.id.renren_share_countview)).getText().toString());

		share.findViewById(R.id.renren_share_atbutton).performClick();
		// The @ button starts the friend picker for a result from the share screen, not from the
		// game.
		ShadowActivity.IntentForResult at = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(ChooseFriendActivity.class.getName(), at.intent.getComponent().getClassName());
		ChooseFriendActivity choose = Robolectric.buildActivity(ChooseFriendActivity.class, at.intent).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.renren_share_choose_friendlistview);
		for (int i = 0; i < 300 && list.getCount() < 2; i++)
		{
			RenrenRun.pause();
		}
		CacheManager cache = CacheManager.getInstance(choose);
		// The loaded friends are also cached as text under friendList, and both of ME's friends
		// deserialize from it.
		assertEquals(2, cache.deserializeFriends(new String(cache.getCache("friendList"), "UTF-8")).length);
		assertEquals(28, ((LinearLayout) choose.findViewById(R.id.renren_share_choose_speedindex)).getChildCount());
		assertEquals("Han Meimei", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.renren_frienditem_name)).getText().toString());
		assertEquals("Zhang San", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.renren_frienditem_name)).getText().toString());
		((EditText) choose.findViewById(R.id.renren_share_choose_atedit)).append("Zh");
		// Typing Zh filters the list; waits until only the one matching friend is left.
		for (int i = 0; i < 300 && list.getCount() != 1; i++)
		{
			RenrenRun.pause();
		}
		assertEquals("Zhang San", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.renren_frienditem_name)).getText().toString());
		list.performItemClick(null, 0, 0);
		choose.findViewById(R.id.renren_share_choose_btndone).performClick();
		Intent picked = shadowOf(choose).getResultIntent();
		// The picker's result goes back to the share screen, which appends the mention as
		// @name(uid) and a space after the comment.
		shadowOf(share).receiveResult(at.intent, shadowOf(choose).getResultCode(), picked);
		assertEquals("Hi@Zhang San(8) ", ((EditText) share.findViewById(R.id.renren_share_comment)).getText().toString());

		share.findViewById(R.id.renren_share_btndone).performClick();
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete", close(controller, request[0]));
		assertEquals("Hi@Zhang San(8) ", RenrenRun.server.lastParams("share.publishLink").get("comment"));
		// Publishing also sends client.actionLog with this act value.
		assertEquals("{\"18001\":1}", RenrenRun.server.lastParams("client.actionLog").get("act"));
	}

	@Test
	public void anOverLongCommentIsRefusedAndCancellingTellsTheEngine()
	{
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ActivityController<ShareActivity> controller = openShare(request);
		ShareActivity share = controller.get();
		// Shares before, so the count after the cancel can be compared.
		int shares = RenrenRun.server.shares().size();
		EditText comment = (EditText) share.findViewById(R.id.renren_share_comment);
		// 241 characters, one over the limit: the counter shows it, and done only shows the
		// overload toast.
		comment.setText(new String(new char[241]).replace('\0', 'x'));
		assertEquals("241/240", ((TextView) share.findViewById(R.id.renren_share_countview)).getText().toString());
		share.findViewById(R.id.renren_share_btndone).performClick();
		assertEquals(share.getString(R.string.renren_share_overload), ShadowToast.getTextOfLatestToast());

		// Cancel asks for confirmation; its positive button ends the screen without a result
		// intent.
		share.findViewById(R.id.renren_share_btncancel).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete", close(controller, request[0]));
		assertEquals(shares, RenrenRun.server.shares().size());
		assertNull(shadowOf(share).getResultIntent());

		// A login after the cancelled share still works, and its line is the only one in the log
		// since login clears it first.
		String token = RenrenRun.server.issueToken(RenrenRun.ME);
		assertEquals("RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete", RenrenRun.login(game, token));
		assertEquals(token, RenrenRun.server.lastParams("client.getLoginInfo").get("access_token"));
		assertEquals(1, GameRun.engineLog().size());
	}

	@Test
	public void theShareScreenShowsTheReloginTip()
	{
		ShareActivity share = openShare(new ShadowActivity.IntentForResult[1]).get();
		assertEquals("点我重新登录", ((TextView) share.findViewById(R.id.renren_share_switchtip)).getText().toString());
	}

	/** The friend picker as the share screen starts it, once its list has loaded. */
	private static ListView picker()
	{
		ListView list = (ListView) Robolectric.buildActivity(ChooseFriendActivity.class).setup().get().findViewById(R.id.renren_share_choose_friendlistview);
		// Waits up to 300 pauses for at least one friend to appear.
		for (int i = 0; i < 300 && list.getCount() == 0; i++)
		{
			RenrenRun.pause();
		}
		return list;
	}

	@Test
	public void aFriendFoundBySearchIsAddedWithoutTouchingTheMentionBeforeIt()
	{
		ListView list = picker();
		EditText at = (EditText) list.getRootView().findViewById(R.id.renren_share_choose_atedit);
		// Friend 8 is picked first from the full list; then han filters the list so that position
		// 0 is friend 7.
		list.performItemClick(null, 1, 1);
		at.append("han");
		RenrenRun.pause();
		list.performItemClick(null, 0, 0);
		// Both mentions stay in pick order, each as @name(uid) and a space.
		assertEquals("@Zhang San(8) @Han Meimei(7) ", at.getText().toString());
	}

	@Test
	public void aPhotoIsDecodedForItsPreviewAtAboutThePreviewsSize() throws Exception
	{
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		// A 4000x3000 photo: a preview width of at most 128 shows the decode scales it down rather
		// than loading it whole.
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_BYTE_BINARY), "png", photo);
		ShareActivity.share(game, photo, "Hi");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, RenrenRun.nextStarted(game).intent).setup().get();
		ImageView preview = (ImageView) share.findViewById(R.id.renren_share_previewimage);
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() <= 128);
	}

	/** One touch event at (10, y) on the pull layout. */
	private static void touch(PullableLayout pull, int action, int y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; only the action and y change between calls.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** A second passes: the header's animation ends and the layout follows it. */
	private static void settle()
	{
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapWhileTheListRefreshesLeavesTheHeaderOpen()
	{
		ListView list = picker();
		PullableLayout pull = (PullableLayout) list.getRootView().findViewById(R.id.renren_share_pullalbelayout);
		final int[] refreshes = new int[1];
		pull.setPullRefreshListener(new PullableLayout.PullRefreshListener() {
			public void onRequestRefresh()
			{
				refreshes[0]++;
			}
		});
		// Pulling from 10 to 400 and releasing asks for one refresh and leaves the header open.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 400);
		settle();
		touch(pull, MotionEvent.ACTION_UP, 400);
		settle();
		assertEquals(1, refreshes[0]);
		// Child 1 sits below the header, so a top above 0 means the header is open.
		int open = pull.getChildAt(1).getTop();
		assertTrue(open > 0);
		// A tap, down and up at one place with no move, must not close the header while the
		// refresh is pending.
		touch(pull, MotionEvent.ACTION_DOWN, 100);
		touch(pull, MotionEvent.ACTION_UP, 100);
		settle();
		assertEquals(open, pull.getChildAt(1).getTop());
	}

	@Test
	public void afterLogoutAndAnotherLoginThePickerListsTheNewUsersFriends()
	{
		assertEquals(2, picker().getCount());
		RenrenAndroidGLSocialLib.Logout();
		// Logging in as user 7 after Logout must show 7's single friend, ME, not the earlier
		// user's two friends.
		RenrenRun.login(game, RenrenRun.server.issueToken(7));
		ListView list = picker();
		assertEquals(1, list.getCount());
		assertEquals("Li Lei", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.renren_frienditem_name)).getText().toString());
	}
}
