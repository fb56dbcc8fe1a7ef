package com.solsatra.android.ANMP.GloftIMCN;

import android.content.Context;

/** Holds the context for the game's online-service reports. */
public class SendInfo
{
	private static Context s_context = null;

	/**
	 * Overwrites any earlier context; the last call wins.
	 */
	public static void setContext(Context context)
	{
		s_context = context;
	}
}
