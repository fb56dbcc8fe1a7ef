package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's shared key/value pairs, kept by the game's own KeyProvider. */
@RunWith(RobolectricTestRunner.class)
public class DataSharingTest
{
	@Test
	public void valuesAreSetReplacedAndDeletedThroughKeyProvider()
	{
		// Installed apps are signed: DataSharing shares only with providers of the same signature.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a1b2c3d") };
		GameRun.launch();
		DataSharing.setSharedValue("unlocked", "level 3");
		assertEquals("level 3", DataSharing.getSharedValue("unlocked"));
		DataSharing.setSharedValue("unlocked", "level 4");
		assertEquals("level 4", DataSharing.getSharedValue("unlocked"));
		DataSharing.deleteSharedValue("unlocked");
		assertEquals("", DataSharing.getSharedValue("unlocked"));
	}
}
