package com.solsatra.android.ANMP.GloftIMCN;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's shared key/value pairs, kept by the game's own KeyProvider. */
@RunWith(RobolectricTestRunner.class)
public class DataSharingTest
{
	@Test
	public void valuesAreSetReplacedAndDeletedThroughKeyProvider()
	{
		GameRun.launch();
		DataSharing.setSharedValue("unlocked", "level 3");
		assertEquals("level 3", DataSharing.getSharedValue("unlocked"));
		DataSharing.setSharedValue("unlocked", "level 4");
		assertEquals("level 4", DataSharing.getSharedValue("unlocked"));
		DataSharing.deleteSharedValue("unlocked");
		assertEquals("", DataSharing.getSharedValue("unlocked"));
	}
}
