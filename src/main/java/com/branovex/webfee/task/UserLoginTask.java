/*
 * Logs a user in on a background thread and reports the outcome through the calling dialog and
 * activity. onPreExecute shows a progress dialog, doInBackground requests the login URL built from
 * the account, mClipher and IMSI, and onPostExecute acts on the string it returns. That string
 * carries the whole outcome: "true" when the reply's resultcode is 0 and the user was saved
 * through PreferenceUtil, the server's resultmsg on any other code, and null if anything threw. On
 * "true" the calling dialog is dismissed before the activity's loginSucceed runs; otherwise a
 * toast is shown.
 */
package com.branovex.webfee.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.utils.DialogUtil;
import com.branovex.utils.PreferenceUtil;
import com.branovex.webfee.beans.UserInfo;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;

import org.json.JSONObject;

public class UserLoginTask extends AsyncTask<String, String, String> {

	private EgameSdkWebFeeActivity mActivity;
	private Dialog mDialog;
	private ProgressDialog mProgressDialog;

	private String mAccount;
	private String mClipher;
	private String mImsi;
	private String mNickname;

	public UserLoginTask(EgameSdkWebFeeActivity activity, Dialog dialog, String account, String clipher,
			String imsi) {
		mActivity = activity;
		mDialog = dialog;
		mAccount = account;
		mClipher = clipher;
		mImsi = imsi;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null if the request, JSON parsing or saving throws, which onPostExecute treats as
		// a network failure.
		String result = null;

		try {
			String resultStr = HttpConnect.getHttpString(Urls.getLoginUrl(mDialog.getContext(), mAccount, mClipher,
					mImsi));

			JSONObject jsonObject = new JSONObject(resultStr);
			JSONObject resultInfo = jsonObject.getJSONObject("result");
			// A reply without resultcode defaults to 1, so only an explicit 0 counts as success.
			int resultcode = resultInfo.optInt("resultcode", 1);
			if (resultcode == 0) {
				// The user fields are read from the top-level object, not from the nested "result"
				// object.
				int userId = jsonObject.optInt("userId", 0);
				mNickname = jsonObject.optString("nickName", "");
				String phone = jsonObject.optString("mobilephone", "");
				UserInfo userInfo = new UserInfo(userId, mAccount, mNickname, mImsi, phone);
				PreferenceUtil.saveUserInfo(mDialog.getContext(), userInfo);
				result = "true";
			} else {
				// An empty resultmsg reaches onPostExecute as "", which shows the network-error
				// toast rather than a server message.
				result = resultInfo.optString("resultmsg", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// Errors are swallowed so the task still runs; mProgressDialog may then be null, and
			// the dismiss in onPostExecute is guarded the same way.
			mProgressDialog = DialogUtil.getProgressDialog(mDialog.getContext(), "数据读取中, 请稍候...");
			mProgressDialog.show();
		} catch (Exception e1) {
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			mProgressDialog.dismiss();
		} catch (Exception e1) {
		}
		// Covers both null (an exception in doInBackground) and "" (a failure code without
		// resultmsg).
		if (TextUtils.isEmpty(result)) {
			DialogUtil.toast(mDialog.getContext(), "网络异常，请检查网络");
		} else if (result.equals("true")) {
			mDialog.dismiss();
			mActivity.loginSucceed();
		} else {
			DialogUtil.toast(mDialog.getContext(), result);
		}
	};

}
