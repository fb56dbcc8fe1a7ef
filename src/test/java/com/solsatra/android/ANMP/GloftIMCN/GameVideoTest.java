/*
 * Starts the player activity from the intent that GL2JNIActivity.sLaunchVideoPlayer hands to
 * Android. It then drives the player through ShadowVideoView's listeners and the control buttons,
 * and feeds the player's result back to the game.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

/** The intro video that the engine asks for (request 200) and the logo that its end removes. */
@RunWith(RobolectricTestRunner.class)
public class GameVideoTest
{
	@Test
	public void videoFallsBackToLowQualityAndItsEndRemovesTheLogo()
	{
		GameActivity game = GameRun.launch();
		// Kept here because the result handling below sets the static to null.
		LogoView logo = GameActivity.s_SolsatraLogo;
		ShadowActivity.IntentForResult request = launchVideo();
		// Robolectric only records the started activity, so the test builds MyVideoView from the
		// captured intent itself.
		MyVideoView player = Robolectric.buildActivity(MyVideoView.class, request.intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));
		assertEquals("android.resource://" + game.getPackageName() + "/" + R.raw.video_high, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// An error on the high-quality video makes the player switch to video_low rather than
		// finish.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals("android.resource://" + game.getPackageName() + "/" + R.raw.video_low, video.getVideoURIString());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());

		// Hands the player's result code to the game as the answer to request 200, and that answer
		// is what removes the logo.
		shadowOf(game).receiveResult(request.intent, shadowOf(player).getResultCode(), null);
		assertNull(GameActivity.s_SolsatraLogo);
		assertEquals(-1, GL2JNIActivity.mFrameLayout.indexOfChild(logo));
	}

	@Test
	public void controlsPauseStopPlayAndSkip()
	{
		GameRun.launch();
		MyVideoView player = Robolectric.buildActivity(MyVideoView.class, launchVideo().intent).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.surface_view);
		ShadowVideoView video = shadowOf(view);
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// The view is moved to a nonzero position first, so that stop's return to 0 shows.
		view.seekTo(500);
		player.findViewById(R.id.stop).performClick();
		assertEquals(0, view.getCurrentPosition());
		player.findViewById(R.id.play).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(player.isFinishing());
		player.findViewById(R.id.skip).performClick();
		assertTrue(player.isFinishing());
	}

	private static ShadowActivity.IntentForResult launchVideo()
	{
		assertTrue(GL2JNIActivity.sLaunchVideoPlayer("intro"));
		// The launch goes through the game's static activity, so that activity's shadow holds the
		// request.
		ShadowActivity.IntentForResult request = shadowOf(GL2JNIActivity.s_activity).getNextStartedActivityForResult();
		assertEquals(200, request.requestCode);
		return request;
	}
}
