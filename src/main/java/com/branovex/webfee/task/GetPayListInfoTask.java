/*
 * Refreshes which payment methods a game shows. doInBackground fetches the game's pay-way list and
 * saves the isShow flags of three fixed entries into preferences. onPostExecute then copies the
 * stored flags into static EgameFeeCode fields. It does this on success or failure, so a failed
 * fetch keeps the values saved by earlier runs. Unlike the other tasks, it shows no dialog.
 */
package com.branovex.webfee.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.utils.PreferenceUtil;
import com.branovex.webfee.EgameFeeCode;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.L;
import com.branovex.webfee.common.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取支付列表状态信息的异步任务
 */
public class GetPayListInfoTask extends AsyncTask<String, String, String> {

	private int gameId;
	private Context mContext;

	public GetPayListInfoTask(int gameId, Context mContext) {
		super();
		this.gameId = gameId;
		this.mContext = mContext;
	}

	@Override
	protected String doInBackground(String... params) {
		String status = null;
		try {

			String result = HttpConnect.getHttpString(Urls
					.getPayWayList(gameId));
			JSONObject obj = new JSONObject(result);
			JSONObject resultInfo = obj.getJSONObject("result");
			if (resultInfo.optString("resultcode").equals("0")) {
				// Entries are read by position: 1 is card, 4 is Alipay and 5 is hand-pay. The
				// array needs at least six entries; a shorter one throws partway, and flags saved
				// before the throw stay stored.
				JSONArray jArray = obj.getJSONArray("payWayList");
				JSONObject payWay = jArray.getJSONObject(1);
				// 0:不支持。1：支持
				PreferenceUtil.savePayWayListState(mContext, PreferenceUtil.CARDSSTATE,
						payWay.optInt("isShow") == 0 ? false : true);
				payWay = jArray.getJSONObject(4);
				PreferenceUtil.savePayWayListState(mContext, PreferenceUtil.ALIPAYSTATE,
						payWay.optInt("isShow") == 0 ? false : true);
				payWay = jArray.getJSONObject(5);
				PreferenceUtil.savePayWayListState(mContext, PreferenceUtil.HANDPAYSTATE,
						payWay.optInt("isShow") == 0 ? false : true);
				status = "true";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// This runs even when status is null, and reads whatever values the preferences hold.
		EgameFeeCode.CARDPAY = PreferenceUtil.getPayWayListState(mContext,
				PreferenceUtil.CARDSSTATE);
		EgameFeeCode.ALIPAY = PreferenceUtil.getPayWayListState(mContext,
				PreferenceUtil.ALIPAYSTATE);
		EgameFeeCode.HANDPAY = PreferenceUtil.getPayWayListState(mContext,
				PreferenceUtil.HANDPAYSTATE);
		L.d("wz", "卡，支付宝，掌中付显示情况：" + EgameFeeCode.CARDPAY + " "
				+ EgameFeeCode.ALIPAY + " " + EgameFeeCode.HANDPAY);

	}

}
