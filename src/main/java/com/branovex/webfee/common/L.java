/*
 * Gates Android debug logging behind the static DEBUG and INFO flags, both false by default, so
 * nothing is logged until code sets them; i() also writes at debug level.
 */
package com.branovex.webfee.common;

import android.util.Log;

public class L {
	public static String DEFAULT_TAG = "DEBUG";
	public static boolean DEBUG = false;
	public static boolean INFO = false;
	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}
	public static void d(String msg) {
		if (DEBUG)
			Log.d(DEFAULT_TAG, msg);
	}
	public static void i(String tag, String msg) {
		if (INFO)
			Log.d(tag, msg);
	}
	public static void i(String msg) {
		if (INFO)
			Log.d(DEFAULT_TAG, msg);
	}
}
