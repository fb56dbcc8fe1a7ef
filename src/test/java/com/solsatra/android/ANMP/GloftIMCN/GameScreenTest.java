package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** What the engine asks of the screen: localised texts, orientation, the browser. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	@Test
	public void textsFollowTheLanguageIndexWithEnglishForOthers()
	{
		GameActivity game = GameRun.launch();
		String[] languages = { "en", "fr", "de", "sp", "it", "br", "jp", "kr", "cn", "ru", "tr", "en" };
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < languages.length; i++)
		{
			String exit = text(game, "exit_game_" + languages[i]);
			assertEquals(exit, GL2JNIActivity.sGetTextExitGame(i));
			GL2JNIActivity.sShowToast(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(text(game, "cannot_go_back_" + languages[i]), ShadowToast.getTextOfLatestToast());
			texts.add(exit);
			texts.add(ShadowToast.getTextOfLatestToast());
		}
		assertEquals(22, texts.size());
	}

	@Test
	public void orientationRequestsAndDisplayRotationReachTheEngine() throws Exception
	{
		GameActivity game = GameRun.launch();
		GL2JNIActivity.SetOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
		GL2JNIActivity.sSetOrientationState(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		Display display = game.getWindowManager().getDefaultDisplay();
		shadowOf(display).setRotation(Surface.ROTATION_270);
		GL2JNIActivity.LockRotation(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
		Settings.System.putInt(game.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		GL2JNIActivity.LockRotation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		Field field = GL2JNIActivity.class.getDeclaredField("m_orientationListener");
		field.setAccessible(true);
		OrientationEventListener listener = (OrientationEventListener) field.get(game);
		GameRun.clearEngineLog();
		listener.onOrientationChanged(300);
		listener.onOrientationChanged(290);
		shadowOf(display).setRotation(Surface.ROTATION_90);
		listener.onOrientationChanged(100);
		assertEquals(Arrays.asList("GL2JNILib.orientationChanged 30 3", "GL2JNILib.orientationChanged 190 1"), GameRun.engineLog());
	}

	@Test
	public void browserOpensTheUrlAndIgnoresAnEmptyOne()
	{
		GameActivity game = GameRun.launch();
		shadowOf(game).clearNextStartedActivities();
		GL2JNIActivity.sBrowserLaunch("");
		assertNull(shadowOf(game).peekNextStartedActivity());
		GL2JNIActivity.sBrowserLaunch("http://127.0.0.1/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/news"), view.getData());
	}

	private static String text(GameActivity game, String name)
	{
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}
}
