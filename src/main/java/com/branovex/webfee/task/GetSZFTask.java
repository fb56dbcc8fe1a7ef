/*
 * Submits a prepaid phone-card recharge and then polls until the server reports the outcome.
 * doInBackground loads or fetches the per-fromer DES key and maps the card type to a numeric code.
 * It then sends card number, password, denomination and a validate code. If the order is accepted,
 * it queries the transaction result up to ten times, three seconds apart. onPostExecute always
 * toasts the last message. On success it notifies the EgameFee result listener with the carrier
 * channel for the card type and closes the hosting activity when that is EgameSdkWebFeeActivity.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.branovex.utils.DialogUtil;
import com.branovex.utils.PreferenceUtil;
import com.branovex.utils.SecretUtilTools;
import com.branovex.webfee.EgameFee;
import com.branovex.webfee.EgameFeeChannel;
import com.branovex.webfee.EgameFeeViewStatus;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 神州付充值
 */
public class GetSZFTask extends AsyncTask<String, String, String>{
	private Context mContext;
	/**
	 * Selects both the numeric card type sent to the server and the channel reported to the result
	 * listener.
	 */
	private EgameFeeViewStatus mCardType;
	private int mGameId, mGameUserId, mFeeMoney;
	private String mCardNo, mCipher, mDenomination, mFromer;

	private String mDesKey = "";
	private ProgressDialog mPDialog;
	private String mResultMsg = "";

	public GetSZFTask(Context context, EgameFeeViewStatus cardType, int gameId, int gameUserId, int feeMoney,
			String fromer, String cardNumber, String cardPwd, String price) {
		super();
		this.mContext = context;
		this.mCardType = cardType;
		this.mGameId = gameId;
		this.mGameUserId = gameUserId;
		this.mFeeMoney = feeMoney;
		this.mFromer = fromer;
		this.mCardNo = cardNumber;
		this.mCipher = cardPwd;
		this.mDenomination = price;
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

		// Defaults to "false"; every later path either overwrites it or returns directly.
		String resultStatus = "false";

		try {
			L.d("wz", "密钥1：" + mDesKey);

			// Keys are cached per fromer in preferences, so the key request runs only on the first
			// payment for that fromer.
			mDesKey = PreferenceUtil.getEncryptKey(mContext, mFromer);
			L.d("wz", "密钥2：" + !TextUtils.isEmpty(mDesKey));

			if (TextUtils.isEmpty(mDesKey)) {
				L.d("wz", "没有加密密钥，请求网络");
				String responseText = HttpConnect.getHttpString(Urls.getEncryptKey(mFromer));

				JSONObject obj = new JSONObject(responseText);
				JSONObject result = obj.getJSONObject("result");

				String resultcode = result.optString("resultcode");
				// An absent resultcode gives an empty string and is treated as failure, returning
				// the server's resultmsg.
				if (!resultcode.equals("0")) {
					mResultMsg = result.optString("resultmsg");
					return "false";
				}
				mDesKey = obj.optString("desKey", "");

				PreferenceUtil.saveEncryptKey(mContext, mFromer, mDesKey);

			}
			L.d("wz", "加密密钥:" + !TextUtils.isEmpty(mDesKey));

			// Mobile maps to 0, Unicom to 1 and Telecom to 2; any other status leaves -1, which is
			// sent as is.
			int cardType = -1;
			if (mCardType == EgameFeeViewStatus.CARD_CHINA_MOBILE) {
				cardType = 0;
			} else if (mCardType == EgameFeeViewStatus.CARD_CHINA_UNICOM) {
				cardType = 1;
			} else if (mCardType == EgameFeeViewStatus.CARD_CHINA_TELECOM) {
				cardType = 2;
			}

			L.d("wz", "神舟付请求:" + cardType);

			String serialno = getserialno();
			// The key is passed explicitly, so getSZFvalidatecode does not read the field itself.
			String validateCode = getSZFvalidatecode(serialno, mCardNo, mFromer, mDesKey);

			String responseText = HttpConnect.getHttpString(
					Urls.getRequestForSZFUrl(serialno, cardType, mCardNo, mCipher, mDenomination, mGameId, mGameUserId, mFeeMoney, mFeeMoney, mFromer, validateCode));

			JSONObject obj = new JSONObject(responseText);
			JSONObject result = obj.getJSONObject("result");
			if (result.optString("resultcode").equals("0")) {
				// Identifies the submitted order in each result query; an empty string is used if
				// the field is missing.
				String transactionId = obj.optString("transactionId", "");
				L.d("transactionId", transactionId);
				// At most ten queries, each non-zero reply followed by a three-second sleep, so a
				// still-pending order waits about thirty seconds plus request time before giving
				// up.
				for (int i = 0; i < 10; i++) {
					L.d("神舟付查询结果循环：", i + "");
					String text = HttpConnect.getHttpString(Urls.getResultOfSZFUrl(transactionId));
					JSONObject jsonObject = new JSONObject(text);

					JSONObject result2 = jsonObject.getJSONObject("result");

					// A missing resultcode defaults to 1 and is treated as still pending.
					int resultcode2 = result2.optInt("resultcode", 1);

					if (resultcode2 == 0) {
						mResultMsg = result2.optString("resultmsg", "");
						return "true";
					} else {
						mResultMsg = result2.optString("resultmsg", "");
						// An interrupted sleep throws into the outer catch, which reports the
						// network-error message.
						Thread.sleep(3000L);
					}
				}
				// After ten non-zero replies, mResultMsg holds the last query's resultmsg, which
				// is what gets shown.
				resultStatus = "false";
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

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			// Guarded because onPreExecute may have left mPDialog null.
			mPDialog.dismiss();
		} catch (Exception e) {
		}

		// Shown for both outcomes, so the user sees the server's message on success as well as
		// failure.
		Toast.makeText(mContext, mResultMsg, Toast.LENGTH_SHORT).show();

		if (result.equals("true")) {

			if(EgameFee.getEgameFeeResultListener() != null) {
				// Starts as the mobile channel, so any card type other than Unicom or Telecom is
				// reported as mobile.
				EgameFeeChannel channel = EgameFeeChannel.CHINA_MOBILE_CARD;
				if (mCardType == EgameFeeViewStatus.CARD_CHINA_UNICOM) {
					channel = EgameFeeChannel.CHINA_UNICOM_CARD;
				} else if (mCardType == EgameFeeViewStatus.CARD_CHINA_TELECOM) {
					channel = EgameFeeChannel.CHINA_TELECOM_CARD;
				}
				EgameFee.getEgameFeeResultListener().egameFeeSucceed(mGameUserId, mFeeMoney, channel);
			}

			// Closes the payment screen only when the task was started from it; other hosts stay
			// open.
			if (mContext instanceof EgameSdkWebFeeActivity) {
				((EgameSdkWebFeeActivity)mContext).finish();
			}
		}
	}

	public String getserialno() {
		int zxId;
		do {
			zxId = (int) (Math.random() * 100.0);
		} while (zxId < 10);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String strKey = sdf.format(date);

		// A 17-character timestamp plus a two-digit suffix from 10 to 99 gives a 19-character
		// serial number.
		String serialno = strKey + zxId;
		L.d("DEBUG", "serialno" + serialno);
		return serialno;

	}

	/**
	 * 生成加密参数
	 */
	public String getSZFvalidatecode(String serialno, String cardNo, String fromer, String desKey) {

		L.d("DEBUG", "serialno=" + serialno + " | fromer=" + fromer);

		String validatecode = null;
		String souce = serialno + cardNo + fromer;

		try {
			// CRLF pairs in the DES output are turned into LF before the MD5 step; if encryption
			// or hashing throws, null is returned and used in the request.
			validatecode = SecretUtilTools.encryptForMD5(SecretUtilTools.encryptForDES(souce, desKey).replaceAll("\r\n", "\n"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.d("DEBUG", "验证码:" + validatecode + " souce:" + souce);
		return validatecode;
	}
}
