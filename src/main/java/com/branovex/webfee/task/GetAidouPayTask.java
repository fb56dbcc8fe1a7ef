/*
 * Pays a fee with Aidou for a game user in three network-bound steps run off the UI thread. It
 * takes a DES key for the channel mFromer from preferences, or fetches and caches it on first use.
 * It then builds a serial number and a validate code (DES, then MD5) and sends the pay request.
 * onPostExecute always toasts mResultMsg. On success it notifies the static EgameFee listener with
 * the AIDOU channel and closes the hosting EgameSdkWebFeeActivity.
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
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 爱豆支付
 */
public class GetAidouPayTask extends AsyncTask<String, String, String> {
	private Context mContext;
	private ProgressDialog mPDialog;

	private int mUserId;
	private int mGameId;
	private int mGameUserId;
	private int mFeeMoney;

	private String mFromer;

	private String mResultMsg = "";

	public GetAidouPayTask(Context context, int userId, int gameId,
			int gameUserId, int feeMoney, String fromer) {
		super();
		this.mContext = context;
		this.mUserId = userId;
		this.mGameId = gameId;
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
			String deskey = PreferenceUtil.getEncryptKey(mContext, mFromer);
			if (TextUtils.isEmpty(deskey)) {
				String result = HttpConnect.getHttpString(Urls
						.getEncryptKey(mFromer));
				JSONObject obj = new JSONObject(result);
				JSONObject jSONObject = obj.getJSONObject("result");
				String rt = jSONObject.optString("resultcode");
				if (rt.equals("0")) {
					// The key is read from the top level of the reply, not from "result", and
					// defaults to an empty string.
					deskey = obj.optString("desKey", "");
					PreferenceUtil.saveEncryptKey(mContext, mFromer, deskey);
				} else {
					mResultMsg = jSONObject.optString("resultmsg");
					// Returning early skips the payment request, and onPostExecute then toasts the
					// server's message.
					return "false";
				}
			}

			String serialno = getserialno();

			// This needs deskey to be set already, because it is the DES key for the validate
			// code.
			String validateCode = getAidouValidatecode(serialno, mUserId,
					mGameId, mFromer, deskey);

			L.d("wz", "流水号=" + serialno + " 验证码="
					+ validateCode);
			// mFeeMoney fills two argument positions of the pay URL.
			String result = HttpConnect.getHttpString(Urls.getNetAidouPayUrl(
					serialno, mUserId, mGameId, mGameUserId, mFeeMoney,
					mFeeMoney, mFromer, validateCode));
			JSONObject obj = new JSONObject(result);
			JSONObject jSONObject = obj.getJSONObject("result");
			String resultCode = jSONObject.optString("resultcode");

			// The server's resultmsg is not used here; the user sees only a fixed success or
			// failure text.
			if (resultCode.equals("0")) {
				mResultMsg = "支付成功！";
				status = "true";
			} else {
				mResultMsg = "支付失败！";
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

		// The toast is shown for every outcome, before the listener is called.
		Toast.makeText(mContext, mResultMsg, Toast.LENGTH_SHORT).show();

		if ("true".equals(result)) {
			// The listener is static and may be unset, so it is called only when present.
			if (EgameFee.getEgameFeeResultListener() != null) {
				EgameFee.getEgameFeeResultListener().egameFeeSucceed(
						mGameUserId, mFeeMoney, EgameFeeChannel.AIDOU);
			}

			// The screen is closed only when the task was started with that activity as its
			// context.
			if (mContext instanceof EgameSdkWebFeeActivity) {
				((EgameSdkWebFeeActivity) mContext).finish();
			}
		}
	}

	/**
	 * Builds the serial number from the current time down to milliseconds (17 digits) plus a
	 * two-digit random number. Math.random()*100 gives 0 to 99, and the loop redraws until the
	 * value is at least 10, so the suffix always has two digits and the serial has 19 characters.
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
		L.d("DEBUG", "serialno" + serialno);
		return serialno;
	}

	/**
	 * 爱豆支付生成验证码
	 * 
	 * @param serialno
	 *            订单流水号
	 * @param USERID
	 *            用户ID
	 * @param gameId
	 *            支付的游戏ID
	 * @param fromer
	 *            支付的渠道
	 * @param desKey
	 *            密钥
	 * @return 验证码 DES 加密serialno、USERID 、gameId、fromer ,再 md5
	 * 
	 */
	public String getAidouValidatecode(String serialno, int USERID, int gameId,
			String fromer, String desKey) {

		L.d("DEBUG", "serialno=" + serialno + " | USERID=" + USERID
				+ " | gameId=" + gameId + " | fromer=" + fromer);

		String validatecode = null;
		// The parts are joined with no separators. For example, serial S, user 123, game 9 and
		// channel "x" give S + "1239x".
		String souce = serialno + USERID + gameId + fromer;
		try {
			// Any CRLF in the DES output becomes LF before the MD5 step, so the hash is taken over
			// LF-only text.
			validatecode = SecretUtilTools.encryptForMD5(
					SecretUtilTools.encryptForDES(souce, desKey).replaceAll(
							"\r\n", "\n"));
		} catch (Exception e) {
			// On failure validatecode stays null, and that null is returned to the caller.
			e.printStackTrace();
		}
		L.d("DEBUG", "验证码:" + validatecode + " souce:"
				+ souce);
		return validatecode;
	}
}
