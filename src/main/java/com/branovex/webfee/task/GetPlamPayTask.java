/*
 * Sends a payment-order request off the main thread and hands the returned payment page to
 * PlamPayWebFee. While a progress dialog shows, doInBackground takes the DES key for mFromer from
 * preferences, or fetches and caches it. It then builds a serial number, a four-digit random code
 * and a validate code, and asks the server for a payUrl. State passes between the callbacks
 * through fields: mDesKey feeds getValidateCode, and payUrl, randomCode and mResultMsg are read by
 * onPostExecute, which either starts the payment or toasts the error message.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.branovex.handpay.PlamPayWebFee;
import com.branovex.utils.DialogUtil;
import com.branovex.utils.PreferenceUtil;
import com.branovex.utils.SecretUtilTools;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GetPlamPayTask extends AsyncTask<String, String, String> {
	private Context mContext;

	private int mGameUserId, mFeeMoney, mGameId;

	private String mFromer, randomCode, payUrl;
	/**
	 * Starts empty and is replaced in doInBackground before getValidateCode reads it, so the
	 * validate code always uses the key loaded or fetched in that run.
	 */
	private String mDesKey = "";
	private String mResultMsg = "";
	private ProgressDialog mPDialog;

	public GetPlamPayTask(Context context, int gameId, int gameUserId,
			int feeMoney, String fromer) {
		this.mContext = context;
		this.mGameId = gameId;
		this.mGameUserId = gameUserId;
		this.mFeeMoney = feeMoney;
		this.mFromer = fromer;
	}

	protected void onPreExecute() {
		super.onPreExecute();

	
		try {
			// Any failure building or showing the dialog is swallowed, so mPDialog can stay null;
			// onPostExecute wraps dismiss in try/catch for that case.
			mPDialog = DialogUtil.getProgressDialog(mContext);
			mPDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		String resultStatus;

		try {
			L.d("wz", "密钥1：" + mDesKey);

			// The key is cached in preferences per fromer, so the key-fetch request is made only
			// when nothing is stored yet.
			mDesKey = PreferenceUtil.getEncryptKey(mContext, mFromer);
			L.d("wz", "密钥2：" + !TextUtils.isEmpty(mDesKey));

			if (TextUtils.isEmpty(mDesKey)) {
				String responseText = HttpConnect.getHttpString(Urls
						.getEncryptKey(mFromer));
				JSONObject obj = new JSONObject(responseText);

				JSONObject result = obj.getJSONObject("result");

				String resultcode = result.optString("resultcode");

				// optString yields an empty string when resultcode is absent, which also counts as
				// failure here and returns the server's resultmsg.
				if (!resultcode.equals("0")) {

					mResultMsg = result.optString("resultmsg");
					return "false";
				}
				mDesKey = obj.optString("desKey", "");
				PreferenceUtil.saveEncryptKey(mContext, mFromer, mDesKey);
			}
			randomCode = getRandomCode();
			String serialno = getserialno();

			// Binds serial number, user id and fromer under the DES key, so the server can check
			// the request against the same key.
			String validateCode = getValidateCode(serialno, mGameUserId + "",
					mFromer);

			String responseText = HttpConnect.getHttpString(Urls.getXmobo(
					serialno, mGameId, mGameUserId, mFeeMoney, mFeeMoney,
					randomCode, mFromer, validateCode));

			JSONObject obj = new JSONObject(responseText);

			JSONObject result = obj.getJSONObject("result");
			if (result.optString("resultcode").equals("0")) {

				payUrl = obj.optString("payUrl", "");
				resultStatus = "true";
			} else {
				mResultMsg = result.optString("resultmsg", "");
				resultStatus = "false";
			}
		} catch (Exception e) {

			e.printStackTrace();

			mResultMsg = "网络异常，请检查网络";
			resultStatus = "false";
		}
		return resultStatus;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			L.d("====", "000000000");
			mPDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// result is always the "true" or "false" string built in doInBackground.
		if (result.equals("true")) {
			PlamPayWebFee.setOrderUrl(payUrl);
			PlamPayWebFee.PlamPay(mContext, mGameUserId, mFeeMoney, randomCode);

		} else {
			Toast.makeText(mContext, mResultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Math.random() is in [0, 1), so s runs from 1000 to 9999 and is always four digits; for
	 * example 0.5 gives 5500.
	 */
	public String getRandomCode() {
		int s = (int) (Math.random() * 9000 + 1000);
		String result = s + "";
		return result;
	}

	public String getserialno() {
		int zxId;
		// Redraws until the value is 10 to 99, so the suffix is always exactly two digits.
		do {
			zxId = (int) (Math.random() * 100.0);
		} while (zxId < 10);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String strKey = sdf.format(date);

		// A 17-character timestamp plus the two-digit suffix gives a 19-character serial number.
		String serialno = strKey + zxId;
		L.d("DEBUG", "serialno" + serialno);
		return serialno;

	}

	/**
	 * 生成加密参数
	 */
	public String getValidateCode(String serialno, String userId, String fromer) {

		// The concatenated source is DES-encrypted with mDesKey and then MD5-hashed; if either
		// step throws, an empty string is returned.
		String souce = serialno + userId + fromer;
		String validateCode = "";
		try {
			validateCode = SecretUtilTools.encryptForMD5(SecretUtilTools
					.encryptForDES(souce, mDesKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validateCode;
	}

}
