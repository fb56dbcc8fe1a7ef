package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNILib;
import com.solsatra.glot.PortingJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The device data that the engine and the GLOT tracking ask for, on the launched game. */
@RunWith(RobolectricTestRunner.class)
public class GameDeviceTest
{
	@Test
	public void engineReadsDeviceScreenMemoryCpuRootAndResources() throws Exception
	{
		GameActivity game = GameRun.launch();
		assertEquals(Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID), GL2JNILib.GetDeviceUDID());
		DisplayMetrics metrics = game.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, GL2JNILib.GetWindowWidth());
		assertEquals(metrics.heightPixels, GL2JNILib.GetWindowHeight());
		assertFalse(GL2JNILib.JGetIsTablet());
		RuntimeEnvironment.setQualifiers("large");
		assertTrue(GL2JNILib.JGetIsTablet());

		assertTrue(GL2JNILib.GetRamInfo()[0] > 0 && GL2JNILib.GetRamInfo()[1] > 0);
		assertEquals(GL2JNILib.GetRamInfo()[0], GL2JNILib.JGetMaxAvailableRam(), 0);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 300L * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(300, GL2JNILib.JGetFreeRam(), 0);
		File cpu = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		assertEquals(cpu.exists() ? Float.parseFloat(new String(Files.readAllBytes(cpu.toPath())).trim()) / 1000 : -1, GL2JNILib.JGetMaxCPUSpeed(), 0);

		assertFalse(GL2JNIActivity.sIsRootDevice());
		ShadowBuild.setTags("test-keys");
		new Instrumentation().callActivityOnResume(game);
		assertTrue(GL2JNIActivity.sIsRootDevice());

		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		assertEquals(15, GL2JNILib.billingType());
		assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/robolectric.properties").toURI())), GL2JNILib.getResource("./robolectric.properties"));
		assertNull(GL2JNILib.getResource("./absent.bin"));
	}

	@Test
	public void trackingIdentifiesDeviceAndSeesConnectivity()
	{
		GameActivity game = GameRun.launch();
		String androidId = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals(androidId, PortingJNI.getIdentifier());
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		// No serial, serial property or CPU serial here: the MAC is what is left.
		assertTrue(PortingJNI.getMac().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals(PortingJNI.getMac(), PortingJNI.getIdentifier());
		assertEquals(SystemClock.elapsedRealtime(), PortingJNI.getSystemUpTimeMillis());

		assertTrue(PortingJNI.hasConnectivity());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(PortingJNI.hasConnectivity());
	}
}
