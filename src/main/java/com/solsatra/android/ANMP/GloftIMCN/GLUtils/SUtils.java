package com.solsatra.android.ANMP.GloftIMCN.GLUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared helpers: the context that preference reads use (set by each caller first), and posting
 * work to the UI thread.
 */
public class SUtils
{
	/**
	 * Null until setContext is called; getPreferenceString throws a NullPointerException before
	 * that.
	 */
	private static Context s_context = null;

	public static void setContext(Context context)
	{
		s_context = context;
	}

	static Context getContext()
	{
		return s_context;
	}

	/**
	 * Reads a string from the named preferences. When the key is absent, defaultValue itself is
	 * returned, so a caller may compare the result with its default by identity.
	 */
	public static String getPreferenceString(String key, String defaultValue, String prefsName)
	{
		return s_context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void runOnUiThread(Runnable action)
	{
		// Always posts, even from the UI thread, so action runs later and never inline.
		new Handler(Looper.getMainLooper()).post(action);
	}
}
