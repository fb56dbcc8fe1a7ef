package com.meltavex.mobile.rmsdk.component.share.utils;

import android.content.Context;
import android.util.Log;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.ActionLogRequest;

public class LogUtils {

	private static final String PROJECT_ID = "12";
	public static final String VERSION = "4.0.0-release";
	private static final String FROM = "9600201";
	public static final String HTF_SHARE_LINK = "18001";
	public static final String HTF_SHARE_PHOTO = "18002";

	/**
	 * Sends an action log whose act field is a one-entry JSON object keyed by htf, for example
	 * {"18002":1} for a photo share; any exception is swallowed so logging never breaks the caller.
	 */
	public static void actionLog(String htf, Context context) {
		try {
			String act = "{\"" + htf + "\":1}";
			ActionLogRequest request = new ActionLogRequest(act, FROM,
					"Android", VERSION);
			// A null response listener means the result of the log request is ignored.
			RMConnectCenter.getInstance(context).request(request, null);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the fixed project key into the environment singleton for this context; the share
	 * process calls it just before sending a request.
	 */
	public static void setProjectID(Context context) {
		EnvironmentUtil env = EnvironmentUtil.getInstance(context);
		env.setProjectKey(PROJECT_ID);
	}

	public static void log(String cn, String en) {
		Log.i("Renren Share Component", "==========" + cn + "/" + en
				+ "==========");
	}

	public static void logError(String cn, String en) {
		Log.e("Renren Share Component", "==========" + cn + "/" + en
				+ "==========");
	}
}
