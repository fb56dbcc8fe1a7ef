/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook.internal;

public final class Utility {
	/** The game's patched SDK had this switch; the stand-in has nothing that it changes. */
	public static void setMode(boolean isDebug) {
	}
}
