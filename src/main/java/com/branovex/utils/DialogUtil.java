/*
 * Builds indeterminate progress dialogs that cannot be cancelled, with a default or given message,
 * and shows short toasts.
 */
package com.branovex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 对话框工具类
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context) {
		return getProgressDialog(context, "请稍候...");
	}

	/** The dialog is built but not shown; the callers show it. */
	public static ProgressDialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// The dialog is not cancelable, so the back key does not dismiss it and the caller must.
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		return dialog;
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
