package com.solsatra.android.ANMP.GloftIMCN;

/** The GLive screen's trophy slots, as GL2JNIActivity.GLLiveNotifyTrophy looks them up by name. */
public class GLiveMain
{
	public static int[] number_trophy = new int[3];
}
