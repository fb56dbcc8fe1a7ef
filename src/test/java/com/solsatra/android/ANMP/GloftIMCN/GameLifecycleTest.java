package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftIMCN.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Pause and resume, calls, exit and background, the installer's result and the game's folders. */
@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest
{
	private final Instrumentation android = new Instrumentation();

	@Test
	public void pauseReachesEngineOnceAndResumeWithFocusTakesWakeLockAgain() throws Exception
	{
		GameActivity game = GameRun.launch();
		Field field = GL2JNIActivity.class.getDeclaredField("fullWakeLock");
		field.setAccessible(true);
		PowerManager.WakeLock lock = (PowerManager.WakeLock) field.get(null);
		assertTrue(lock.isHeld());

		GameRun.clearEngineLog();
		android.callActivityOnPause(game);
		assertEquals(1, Collections.frequency(GameRun.engineLog(), "GL2JNILib.onPause"));
		assertFalse(lock.isHeld());
		android.callActivityOnResume(game);
		assertTrue(GameRun.engineLog().contains("GL2JNILib.onResume"));
		assertTrue(lock.isHeld());

		GL2JNIActivity.sKeepScreenOn(false);
		android.callActivityOnPause(game);
		android.callActivityOnResume(game);
		assertFalse(lock.isHeld());
	}

	@Test
	public void pauseWithNoFocusedViewPausesTheEngine()
	{
		GameActivity game = GameRun.launch();
		GL2JNIActivity.mFrameLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		game.getWindow().getDecorView().clearFocus();
		GameRun.clearEngineLog();
		android.callActivityOnPause(game);
		assertTrue(GameRun.engineLog().contains("GL2JNILib.onPause"));
	}

	@Test
	public void callSendsUserHomeOnResumeAndOnCreate()
	{
		GameActivity game = GameRun.launch();
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(game).clearNextStartedActivities();
		android.callActivityOnPause(game);
		android.callActivityOnResume(game);
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		Intent launcher = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
		Activity second = Robolectric.buildActivity(GameActivity.class, launcher).create().get();
		assertTrue(shadowOf(second).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNotSame(second, GameActivity.getActivityContext());
	}

	@Test
	public void exitClosesKeyboardStopsCallListeningAndFinishes()
	{
		GameActivity game = GameRun.launch();
		GL2JNIActivity.sSendAppToBackground();
		assertTrue(shadowOf(game).isTaskMovedToBack());

		GL2JNIActivity.sShowKeyboard(1, "", 8);
		shadowOf(Looper.getMainLooper()).idle();
		GameRun.clearEngineLog();
		GL2JNIActivity.sExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameRun.engineLog().contains("GL2JNILib.OnKeyboardClosed"));
		assertTrue(game.isFinishing());
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, GameActivity.m_callState);
	}

	@Test
	public void installerWithoutDataFolderEndsTheGame() throws Exception
	{
		// A file where the installer wants its folder: it cannot install and finishes without result 1.
		File blocker = new File(Environment.getExternalStorageDirectory(), "solsatra");
		blocker.getParentFile().mkdirs();
		assertTrue(blocker.createNewFile());
		assertTrue(GameRun.launch().isFinishing());
	}

	@Test
	public void trophiesAreRecordedInTheGameFolder() throws Exception
	{
		GameActivity game = GameRun.launch();
		// GameActivity leaves GLLive out; the base activity records the trophies of GLiveMain's slots.
		GL2JNIActivity base = Robolectric.buildActivity(GL2JNIActivity.class).get();
		base.GLLiveNotifyTrophy(2);
		base.GLLiveNotifyTrophy(0);
		File res = new File(game.getSharedPreferences(GameInstaller.mPreferencesName, 0).getString("SDFolder", null));
		assertEquals(Arrays.asList("1", "127", "1"), Files.readAllLines(new File(res, "androidTrophy.dat").toPath()));
	}

	@Test
	public void setupPathsCreatesTheGameFolders()
	{
		GameActivity game = GameRun.launch();
		File res = new File(game.getSharedPreferences(GameInstaller.mPreferencesName, 0).getString("SDFolder", null));
		assertTrue(res.delete() && game.getCacheDir().delete());
		GL2JNILib.setupPaths();
		assertTrue(res.isDirectory() && game.getFilesDir().isDirectory() && game.getCacheDir().isDirectory());
	}
}
