/*
 * Looks up the account tied to this device and routes the user to the matching screen.
 * doInBackground turns the server reply into a status string. "true" means user info was saved and
 * login proceeds. "commonUser" opens the register dialog with the phone number. "false" means the
 * account state was rejected, and "fail" opens LoginDialog. A null status, from a null reply or
 * any exception, gives a network-error toast.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.utils.DialogUtil;
import com.branovex.utils.PreferenceUtil;
import com.branovex.webfee.beans.UserInfo;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;
import com.branovex.webfee.widgets.CommonUserRegisterDialog;
import com.branovex.webfee.widgets.LoginDialog;

import org.json.JSONObject;

/**
 * 获取用户注册状态
 */
public class GetMobilePhoneTask extends AsyncTask<String, String, String> {
	private EgameSdkWebFeeActivity mActivity;
	private String mImsi;

	private String mPhone;
	private UserInfo mUserInfo;

	private ProgressDialog mProgressDialog;

	public GetMobilePhoneTask(EgameSdkWebFeeActivity context, String imsi) {
		this.mActivity = context;
		this.mImsi = imsi;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			mProgressDialog = DialogUtil.getProgressDialog(mActivity,
					"获取帐号信息，请稍候...");
			mProgressDialog.show();
		} catch (Exception e) {
			
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null when the reply is null or parsing throws, which onPostExecute treats as a
		// network error.
		String status = null;
		try {
			String result = HttpConnect.getHttpString(Urls.getMobilePhone(
					mActivity, "0i9jj"));
			if (result != null) {
				JSONObject obj = new JSONObject(result);
				JSONObject resultInfo = obj.getJSONObject("result");
				String resultCode = resultInfo.optString("resultcode");

				if (resultCode.equals("0")) {
					int userId = obj.optInt("userId", 0);
					// A missing accountStatus defaults to 1 and is treated as an active account.
					int accountStatus = obj.optInt("accountStatus", 1);
					String account = obj.optString("mobilePhone");
					String nickName = obj.optString("nickName");

					L.d("翻查", userId + "");

					// userId is 0 when the server sends 0 or omits the key; both cases go to the
					// register path with the returned phone number.
					if (userId != 0) {
						L.d("翻查1", userId + "");
						// Status 0 or 1 logs in and status 3 goes to registration. Any other
						// status shows the account-error toast.
						if (accountStatus == 1 || accountStatus == 0) {
							mUserInfo = new UserInfo(userId, account, nickName,
									mImsi, account);
							// The user info is stored here, on the worker thread, before
							// loginSucceed runs on the UI thread.
							PreferenceUtil.saveUserInfo(mActivity, mUserInfo);
							status = "true";
						} else if (accountStatus == 3) {
							status = "commonUser";
							mPhone = account;
						} else {
							status = "false";
						}
					} else {
						L.d("翻查2", userId + "");
						status = "commonUser";
						mPhone = account;
					}
				} else {
					L.d("翻查", "失败");
					// A non-zero resultcode leads to the manual login dialog rather than an error
					// toast.
					status = "fail";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			L.d("result", result + "");
			// If dialog creation failed, mProgressDialog is null; the try catches the exception
			// and the result handling still runs.
			mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// TextUtils.isEmpty also covers a null status.
		if (TextUtils.isEmpty(result)) {
			L.d("网络异常", "网络异常");
			DialogUtil.toast(mActivity, "网络异常,请稍候再试");
		} else if (result.equals("true")) {
			mActivity.loginSucceed();
		} else if (result.equals("commonUser")) {
			CommonUserRegisterDialog commonUserRegisterDialog = new CommonUserRegisterDialog(
					mActivity, mPhone);
			commonUserRegisterDialog.show();
		} else if (result.equals("false")) {
			DialogUtil.toast(mActivity, "帐号状态异常,请联系客服");
		} else if (result.equals("fail")) {
			L.d("弹出登录界面", "弹出登录界面");
			LoginDialog loginDialog = new LoginDialog(mActivity);
			loginDialog.show();
		}
	}

}
