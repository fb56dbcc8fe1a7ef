/*
 * Requests an SMS verification code for a phone number on behalf of a LoginDialog. doInBackground
 * returns "true" when the server succeeds and its validateCode holds a bracketed digit run. For a
 * server-reported failure it returns the message itself, and after any exception it returns null.
 * onPostExecute branches on that string: it toasts a network error, passes the code to the
 * dialog's code input, offers login or a number change when the message says the number is already
 * registered, or shows the message as is.
 */
package com.branovex.webfee.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.utils.DialogUtil;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.widgets.LoginDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GetValidateCodeTask extends AsyncTask<String, String, String> {
	private ProgressDialog mProgressDialog;
	private LoginDialog mLoginDialog;
	
	/**
	 * mCode is written only in doInBackground and read in onPostExecute after a "true" result.
	 */
	private String mPhone, mCode;


	public GetValidateCodeTask(LoginDialog loginDialog, String phone) {
		this.mLoginDialog = loginDialog;
		this.mPhone = phone;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {
			mProgressDialog = DialogUtil.getProgressDialog(mLoginDialog.getContext(), "获取验证码，请稍候...");
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		// Stays null when an exception is thrown, which onPostExecute shows as a network error.
		String resultStatus = null;
		
		try {
			String responseText = HttpConnect.getHttpString(Urls.getValidateCodeTask(mLoginDialog.getContext(), mPhone));

			JSONObject obj = new JSONObject(responseText);
			JSONObject result = obj.getJSONObject("result");
			if (result.optString("resultcode").equals("0")) {
				// Takes the first digit run inside square brackets; for example "...[123456]..."
				// yields "123456". find is called once, so the list holds at most one entry.
				Pattern pattern = Pattern.compile("\\[(\\d+)\\]");
				Matcher m = pattern.matcher(obj.optString("validateCode"));
				List<String> list = new ArrayList<String>();
				if (m.find()) {
					list.add(m.group(1));
				}
				if (list.size() > 0) {
					mCode = list.get(0);
					resultStatus = "true";
				} else {
					// With no bracketed digits the retry message itself is returned as the display
					// text.
					resultStatus = "获取验证码失败, 请重试";
				}
			} else {
				resultStatus = result.optString("resultmsg", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStatus;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			mProgressDialog.dismiss();
		} catch (Exception e) {
		}

		// Covers both the null from an exception and an empty resultmsg.
		if (TextUtils.isEmpty(result)) {
			DialogUtil.toast(mLoginDialog.getContext(), "网络异常, 请稍候再试");
			
		} else if (result.equals("true")) {
			DialogUtil.toast(mLoginDialog.getContext(), "验证码已经通过短信发送到您的手机，请查收");
			
			mLoginDialog.showRegisterCodeEdit(mCode);
			
		} else if (result.indexOf("已经注册") >= 0) {
			new AlertDialog.Builder(mLoginDialog.getContext())
					.setIcon(android.R.drawable.ic_dialog_map)
					.setMessage("该手机号已注册, 请直接登录或者重新更换手机号")
					.setPositiveButton("直接登录", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							mLoginDialog.showLogin();
						}
					})
					.setNegativeButton("更换手机号", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							mLoginDialog.showRegister();
						}
					}).show();
			
		} else {
			// Any other server message is toasted verbatim.
			DialogUtil.toast(mLoginDialog.getContext(), result);
			
		}
	}
}
