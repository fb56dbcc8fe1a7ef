/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook;

public final class Settings {
	static boolean debug;

	/** Debug mode: Request logs each graph call it answers. */
	public static void setMode(boolean isDebug) {
		debug = isDebug;
	}
}
