/*
 * Fetches the user's Aidou balance off the UI thread and hands it to a callback. onPreExecute
 * shows a progress dialog. doInBackground requests the balance for mUserId and parses the JSON
 * reply, leaving the balance or an error text in fields. onPostExecute reads those fields on the
 * UI thread: it passes the balance to GetAidouView or shows the error text as a toast.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.branovex.utils.DialogUtil;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.Urls;

import org.json.JSONObject;

/**
 * 获取爱豆余额
 */
public class GetAidouBalanceTask extends AsyncTask<String, String, String> {
	private Context mContext;
	private ProgressDialog mPDialog;
	private int mAidouBalance;
	private String mUserId;
	private GetAidouView mGetAidouView;

	/**
	 * Starts empty and holds either the server's resultmsg or a fixed network-error text, which is
	 * shown as the toast.
	 */
	private String mResultMsg = "";

	public GetAidouBalanceTask(Context context, GetAidouView getAidouView,
			String userId) {
		super();
		this.mContext = context;
		this.mGetAidouView = getAidouView;
		this.mUserId = userId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Any failure while building the dialog is ignored and leaves mPDialog null, so
		// onPostExecute checks for null before dismissing it.
		try {
			mPDialog = DialogUtil.getProgressDialog(mContext);
			mPDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	protected String doInBackground(String... params) {
		String status = "";
		try {
			String result = HttpConnect
					.getHttpString(Urls.getAiDouBalance(mUserId));
			JSONObject obj = new JSONObject(result);
			JSONObject resultInfo = obj.getJSONObject("result");
			String resultCode = resultInfo.optString("resultcode");

			// The resultcode sits inside the nested "result" object, but the balance is read from
			// the top level, and optInt yields 0 when that key is absent.
			if (resultCode.equals("0")) {
				mAidouBalance = obj.optInt("aidouBalance");
				status = "true";
			} else {
				mResultMsg = resultInfo.optString("resultmsg");
				status = "false";
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultMsg = "网络异常，请检查网络";
			status = "false";
		}
		return status;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mPDialog != null) {
			mPDialog.dismiss();
		}

		if (result.equals("true")) {
			mGetAidouView.getAidouView(mAidouBalance);
		} else {
			Toast.makeText(mContext, mResultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Implemented by the caller, which receives the balance on the UI thread only when the request
	 * succeeds.
	 */
	public interface GetAidouView {
		public void getAidouView(int balance);
	}
}
