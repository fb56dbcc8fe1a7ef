/*
 * Shows a one-button alert, shows a progress dialog with the given settings, and writes debug
 * logs.
 */
package com.branovex.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {

	public static void showDialog(Context context, String title, String msg,
			int iconRes) {
		// The positive button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence msg, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// The dialog is already showing when it is returned, so the caller is the one who
		// dismisses it.
		dialog.show();
		return dialog;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
