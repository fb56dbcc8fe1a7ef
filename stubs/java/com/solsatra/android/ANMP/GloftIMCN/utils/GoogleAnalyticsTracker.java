/*
 * Stand-in for the game's Google Analytics tracker (an analytics service), which is not part of
 * this tree. It sends nothing.
 */
package com.solsatra.android.ANMP.GloftIMCN.utils;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalyticsTracker
{
	public static void activityStart(Activity activity) {}
	public static void Init(Context context) {}
	public static void activityStop(Activity activity) {}
}
