/*
 * Prepares an Alipay payment and then hands off to AliPayWebFee. doInBackground gets or caches the
 * channel's DES key, builds a serial number and validate code, and requests the order. A
 * successful reply writes the Alipay partner settings into the static PartnerConfig fields and
 * keeps the callback URL and transaction id. onPostExecute starts the Alipay flow with those
 * values, or toasts the error text.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.branovex.alipay.AliPayWebFee;
import com.branovex.alipay.PartnerConfig;
import com.branovex.utils.DialogUtil;
import com.branovex.utils.PreferenceUtil;
import com.branovex.utils.SecretUtilTools;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GetAlipayTask extends AsyncTask<String, String, String> {
	private Context mContext;
	private ProgressDialog mPDialog;
	private int mGameId;
	private int mGameUserId;
	private int mFeeMoney;
	private String mFromer;
	private String mCallbackUrl;
	private String mTransactionId;
	/**
	 * This is a field rather than a local because getValidateCode reads it. It must therefore be
	 * loaded in doInBackground before the validate code is computed.
	 */
	private String mDesKey = "";

	private String mResultMsg = "";

	public GetAlipayTask(Context context, int gameId, int gameUserId,
			int feeMoney, String fromer) {
		super();
		this.mContext = context;
		mGameId = gameId;
		this.mGameUserId = gameUserId;
		this.mFeeMoney = feeMoney;
		this.mFromer = fromer;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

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
			// 获得密钥
			L.d("wz","密钥1："+!TextUtils.isEmpty(mDesKey));
			  // The key is reloaded from preferences on every run. When the stored value is empty,
			  // the key request below replaces it.
			  mDesKey = PreferenceUtil.getEncryptKey(mContext, mFromer);
			L.d("wz","密钥2："+!TextUtils.isEmpty(mDesKey));
			if (TextUtils.isEmpty(mDesKey)) {
				String result = HttpConnect.getHttpString(Urls
						.getEncryptKey(mFromer));
				JSONObject obj = new JSONObject(result);
				JSONObject jSONObject = obj.getJSONObject("result");
				String rt = jSONObject.optString("resultcode");
				if (rt.equals("0")) {
					// A fetched key is saved per channel so later payments skip this request.
					mDesKey = obj.optString("desKey", "");
					PreferenceUtil
							.saveEncryptKey(mContext, mFromer, mDesKey);
				} else {
					mResultMsg = jSONObject.optString("resultmsg");
					return "false";
				}
			}

			String serialno = getserialno();
			// 获得验证码
			String validateCode = getValidateCode(serialno, mGameUserId
					+ "", mFromer);
			L.d("wz", "流水号=" + serialno + " 验证码="
					+ validateCode);
			String result = HttpConnect.getHttpString(Urls.grtAlipayRequest(
					serialno, mGameId, mGameUserId, mFeeMoney, mFeeMoney,
					mFromer, validateCode));
			JSONObject obj = new JSONObject(result);
			JSONObject jSONObject = obj.getJSONObject("result");
			// On success each PartnerConfig value defaults to an empty string when its key is
			// missing. These static fields are shared with the Alipay code.
			if (jSONObject.optString("resultcode").equals("0")) {
				PartnerConfig.RSA_ALIPAY_PUBLIC = obj.optString(
						"rsaAlipayPublic", "");
				PartnerConfig.RSA_PRIVATE = obj.optString("rsaPrivate", "");
				PartnerConfig.PARTNER = obj.optString("partner", "");
				PartnerConfig.SELLER = obj.optString("seller", "");
				// These two values are kept only so onPostExecute can pass them to startAliPay.
				mCallbackUrl = obj.optString("callbackUrl", "");
				mTransactionId = obj.optString("transactionId", "");
				L.d("serialno", serialno);
				L.d("transactionId1", mTransactionId);
				status = "true";
			} else {
				mResultMsg = jSONObject.optString("resultmsg", "");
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

		// Success starts Alipay with no toast. Failure only toasts the error text.
		if (result.equals("true")) {	
			AliPayWebFee.startAliPay(mContext, mCallbackUrl,
					mGameUserId, mFeeMoney, mTransactionId);
		} else {
			Toast.makeText(mContext, mResultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the same scheme as the Aidou task: a 17-digit millisecond timestamp followed by a
	 * random number from 10 to 99.
	 */
	public String getserialno() {
		int random = 0;
		while (random < 10) {
			random = (int) (Math.random() * 100);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String str = df.format(date);
		String serialno = str + random;
		return serialno;
	}

	/**
	 * 获得验证码
	 * @param serialno
	 * @param gameUserId
	 * @param fromer
	 * @return DES 加密后再 md5 的验证码
	 */
	public String getValidateCode(String serialno,String gameUserId,String fromer) {
		// The parts are joined with no separators. The caller passes the game user id already
		// turned into a string.
		String validateInfo = serialno + gameUserId + fromer;
		String validateCode = "";
		try {
           // Here the DES output is hashed as it comes, with no line-ending change.
           validateCode = SecretUtilTools.encryptForMD5(SecretUtilTools.
        		                   encryptForDES(validateInfo, mDesKey));
		} catch (Exception e) {
			// On failure the method returns an empty string.
			e.printStackTrace();
		}
		
		return validateCode;
	}
	
	
}
