package com.solsatra.android.ANMP.GloftIMCN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftIMCN.installer.GameInstaller;
import com.solsatra.glf.GL2JNIActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android would, for tests and the start (StartRun): the launcher intent that
 * the manifest resolves, GameActivity's lifecycle, and Android's part for the installer that it
 * asks for under request 100 (built from that intent, its result handed back).
 */
public final class GameRun
{
	private GameRun() {}

	/** Launches GameActivity in a fresh "process" and returns it running, with its game view. */
	public static GameActivity launch()
	{
		newProcess();
		Context context = RuntimeEnvironment.getApplication();
		// The device's own id, which every Android device has and Robolectric leaves unset.
		if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null)
		{
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new SecureRandom().nextLong()));
		}
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launcher).setup();
		GameActivity activity = game.get();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request != null && request.requestCode == 100)
		{
			// The installer covers the game, finishes with its result, and the game resumes.
			game.pause();
			Activity installer = Robolectric.buildActivity(GameInstaller.class, request.intent).setup().get();
			shadowOf(activity).receiveResult(request.intent, shadowOf(installer).getResultCode(), shadowOf(installer).getResultIntent());
			game.resume().topActivityResumed(true).windowFocusChanged(true);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The lines that reached the engine stand-in since the last clearEngineLog(). */
	public static List<String> engineLog()
	{
		try
		{
			File log = logFile();
			return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static void clearEngineLog()
	{
		try
		{
			Files.write(logFile().toPath(), new byte[0]);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	static File logFile()
	{
		return new File(System.getenv("ENGINE_LOG"));
	}

	// Android starts each launch in a new process (GameActivity kills its own on exit): the
	// statics that the start sets are put back to their first values.
	private static void newProcess()
	{
		try
		{
			for (String flag : new String[] { "m_bIABInitialized", "m_bSocialInitialized", "m_bIsGaiaInitialized",
					"m_bPNInitialized", "m_bGlotTrackingInitialized", "m_bDataSharingInitialized", "s_AdServerIsPaused" })
			{
				set(GameActivity.class, flag, false);
			}
			set(GameActivity.class, "m_bInstallerNeedsToRun", true);
			set(GameActivity.class, "m_callState", 0);
			set(GameActivity.class, "adServer", null);
			set(GameActivity.class, "s_SolsatraLogo", null);
			set(GameActivity.class, "m_sInstance", null);
			Field packages = DataSharing.class.getDeclaredField("solsatraPackages");
			packages.setAccessible(true);
			((List<?>) packages.get(null)).clear();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
		GameInstaller.sbStarted = false;
		GL2JNIActivity.m_bKeepScreenOn = true;
		GL2JNIActivity.m_view = null;
		GL2JNIActivity.mFrameLayout = null;
	}

	private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
