/*
 * Robolectric tests of the game's launch through GameRun.launch: where the engine view and the
 * logo sit in GL2JNIActivity's shared frame, the first calls logged to the engine, and what a
 * later resume, a regained window focus and a forced installer flag lead to.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftIMCN.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
	@Test
	public void launcherStartsThroughInstallerOntoGameViewUnderLogo()
	{
		// The log is cleared before launching so that the first three entries checked below are
		// this launch's own calls.
		GameRun.clearEngineLog();
		GameActivity game = GameRun.launch();

		RelativeLayout frame = GL2JNIActivity.mFrameLayout;
		assertSame(frame, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(frame.getChildAt(frame.getChildCount() - 2) instanceof GL2JNIView);
		// The logo is the frame's last child, so it is drawn over the engine view just below it.
		assertSame(GameActivity.s_SolsatraLogo, frame.getChildAt(frame.getChildCount() - 1));

		String folder = game.getSharedPreferences(GameInstaller.mPreferencesName, 0).getString("SDFolder", null);
		List<String> log = GameRun.engineLog();
		// setPaths gets three values joined by spaces: the SD folder that the installer saved in
		// its preferences, then the files directory, then the cache directory.
		assertEquals(Arrays.asList("GL2JNILib.init",
				"GL2JNILib.setPaths " + folder + " " + game.getFilesDir() + " " + game.getCacheDir(),
				"GL2JNILib.getViewSettings"), log.subList(0, 3));
	}

	@Test
	public void laterResumesSkipTheOneTimeSetup()
	{
		GameActivity game = GameRun.launch();
		GameRun.clearEngineLog();
		new Instrumentation().callActivityOnResume(game);
		assertFalse(GameRun.engineLog().contains("DataSharing.nativeInit"));
	}

	@Test
	public void windowFocusResumesTheEngineAfterAPause()
	{
		GameActivity game = GameRun.launch();
		// After a pause, regaining focus must log exactly focusChanged 1 followed by onResume.
		new Instrumentation().callActivityOnPause(game);
		GameRun.clearEngineLog();
		game.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		assertEquals(Arrays.asList("GL2JNILib.focusChanged 1", "GL2JNILib.onResume"), GameRun.engineLog());
	}

	@Test
	public void gameStartsWithoutAnInstallerThatWasStartedBefore() throws Exception
	{
		GameActivity game = GameRun.launch();
		Field needsToRun = GameActivity.class.getDeclaredField("m_bInstallerNeedsToRun");
		needsToRun.setAccessible(true);
		// The field is static, so set takes null as its object.
		needsToRun.set(null, true);

		assertFalse(game.startInstallerIfPresent());
		assertTrue(game.GameCanStart());
	}
}
