package com.solsatra.android.ANMP.GloftIMCN;

import android.net.Uri;
import android.content.ContentValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpCore3ProbeTest
{
	@Test
	public void probe() throws Exception
	{
		GameActivity game = GameRun.launch();
		java.lang.reflect.Field f = DataSharing.class.getDeclaredField("solsatraPackages");
		f.setAccessible(true);
		System.out.println("PROBE packages " + f.get(null));
		System.out.println("PROBE providers " + game.getPackageManager().queryContentProviders(null, 0, 0));
		Uri u = Uri.parse("content://com.solsatra.android.ANMP.GloftIMCN.KeyProvider/key/");
		ContentValues v = new ContentValues(); v.put("key", "a"); v.put("value", "b");
		System.out.println("PROBE insert " + game.getContentResolver().insert(u, v));
		System.out.println("PROBE query " + game.getContentResolver().query(u, null, null, null, null));
	}
}
