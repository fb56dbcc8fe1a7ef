/*
 * Stand-in for the game's in-app billing front end (the store's billing service), which is not
 * part of this tree. It sets nothing up: no purchase is ever made through it.
 */
package com.solsatra.android.ANMP.GloftIMCN.iab;

import android.app.Activity;

public class InAppBilling
{
	public static void init(Activity activity) {}
}
