package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.widget.RelativeLayout;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's ads calls, through the game's ad server (the AdServer stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest
{
	@Test
	public void adServerPausesAndResumesWithTheGameAndTheEngine()
	{
		GameActivity game = GameRun.launch();
		AdServer ads = GameActivity.adServer;
		// The resume that starts the game pauses the ad server that is not flagged as paused.
		assertTrue(ads.paused);
		GL2JNIActivity.sResumeAdServer();
		assertFalse(ads.paused);
		GL2JNIActivity.sPauseAdServer();
		assertTrue(ads.paused);
		Instrumentation android = new Instrumentation();
		android.callActivityOnPause(game);
		android.callActivityOnResume(game);
		assertFalse(ads.paused);
	}

	@Test
	public void bannerComesAndGoesAndNoOfferIsReady()
	{
		GameActivity game = GameRun.launch();
		RelativeLayout frame = GL2JNIActivity.mFrameLayout;
		int views = frame.getChildCount();
		GL2JNIActivity.sShowBanner(2);
		assertEquals(views + 1, frame.getChildCount());
		GL2JNIActivity.sHideBanner();
		assertEquals(views, frame.getChildCount());

		shadowOf(game).clearNextStartedActivities();
		GL2JNIActivity.sShowInterstitial(4);
		GL2JNIActivity.sLoadFreeCash(4);
		assertFalse(GL2JNIActivity.sCheckFreeCashReady());
		GL2JNIActivity.sShowFreeCash();
		assertEquals(4, GameActivity.adServer.currentLanguage);
		assertNull(shadowOf(game).peekNextStartedActivity());
	}
}
