/*
 * Writes an info log whose message is the log name, a colon and the text.
 */
package com.infinit.multimode_billig.log;

import android.util.Log;

public class LogUtils {

	public static void myLog_i(String msg, String tag, String logName) {
		Log.i(tag, logName + ": " + msg);
	}
}
