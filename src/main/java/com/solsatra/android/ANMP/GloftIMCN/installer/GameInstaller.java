package com.solsatra.android.ANMP.GloftIMCN.installer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.solsatra.android.ANMP.GloftIMCN.PushNotification.C2DMAndroidUtils;

import java.io.File;

/**
 * Started by GameActivity for request 100 before the game runs. It makes sure the game's data
 * folder exists, stores it as "SDFolder" in its preferences, and finishes with result 1 (the
 * game exits on any other result).
 */
public class GameInstaller extends Activity
{
	public static boolean sbStarted = false;
	public static String mPreferencesName = "GameInstaller";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sbStarted = true;
		C2DMAndroidUtils.InstallerInit(this);
		C2DMAndroidUtils.InstallerOnCreate(getIntent());

		File folder = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftIMCN");
		// mkdirs returns false when the folder already exists, so isDirectory below decides
		// success.
		folder.mkdirs();
		if (folder.isDirectory())
		{
			getSharedPreferences(mPreferencesName, MODE_PRIVATE).edit().putString("SDFolder", folder.getAbsolutePath()).commit();
			// If the folder cannot be made, no result is set, the activity finishes with
			// RESULT_CANCELED, and the game exits.
			setResult(1);
		}
		C2DMAndroidUtils.InstallerOnFinish();
		finish();
	}
}
