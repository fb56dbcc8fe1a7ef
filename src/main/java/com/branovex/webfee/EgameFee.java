/*
 * Holds the charging entry point as static state: init stores the context, the listener, the game
 * id, the CP code and the service code, then starts a GetPayListInfoTask for that game. pay checks
 * the serial and amount and opens EgameSdkWebFeeActivity. payBySms either asks the user to confirm
 * and runs SmsFeeTask, or falls back to pay, or cancels. init must run before pay or payBySms,
 * because both use mContext directly. mHandler records SMS send results posted by
 * SmsBroadcastReceiver in SEND_SMS.
 */
package com.branovex.webfee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.branovex.sms.SmsFeeListener;
import com.branovex.utils.EgameDeviceUtils;
import com.branovex.utils.EgameSimOperator;
import com.branovex.webfee.common.L;
import com.branovex.webfee.task.GetPayListInfoTask;
import com.branovex.webfee.task.SmsFeeTask;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;

/**
 * 接口类
 * 
 */
public class EgameFee {

	/**
	 * Codes of messages that SmsBroadcastReceiver posts to mHandler; OK sets SEND_SMS to true and
	 * ERR sets it to false.
	 */
	public static final int SMS_SENT_OK = 100;
	public static final int SMS_SENT_ERR = 101;

	/**
	 * Set by init and used for toasts, dialogs and starting the activity, so it is null until init
	 * runs.
	 */
	static Context mContext;

	static EgameFeeResultListener mEgameFeeResultListener;

	/**
	 * Times of the last accepted payBySms and pay calls; each entry point keeps its own 1000 ms
	 * window.
	 */
	private static long PAY_SMS_TIME = 0;
	private static long PAY_TIME = 0;

	private static int mGameId = 0;

	private static String mCpCode = "";
	private static String mServiceCode = "";
	/** 计费序列号最大值 **/
	private static final int MAX_SERIAL_NUMBER = 268435455;
	/** 计费序列号最小值 **/
	private static final int MIN_SERIAL_NUMBER = 1;

	public static EgameFeeResultListener getEgameFeeResultListener() {
		return mEgameFeeResultListener;
	}

	public static int getGameId() {
		return mGameId;
	}

	/**
	 * Puts "90" in front of the game id, e.g. gameId 1234 gives "901234"; before init the id is 0
	 * and the result is "900".
	 */
	public static String getCFromer() {
		return "90" + mGameId;
	}

	public static String getCpCode() {
		return mCpCode;
	}

	public static String getServiceCode() {
		return mServiceCode;
	}

	/**
	 * 接口初始化，游戏参数从应用的meta-data中读取
	 * 
	 * @param context
	 * @param egameFeeResultListener
	 */
	public static void init(Context context,
			final EgameFeeResultListener egameFeeResultListener) {
		L.d("EgameSdkWebFee", "init");
		mContext = context;
		EgameDeviceUtils.init(context);
		mEgameFeeResultListener = egameFeeResultListener;
		// If the lookup throws, the exception is only printed and the fields keep their earlier
		// values (0 and empty strings on a first call), yet the task below still starts.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key and getString returns null; if there is no
			// meta-data block, metaData is null and the NullPointerException falls into the catch.
			mGameId = appInfo.metaData.getInt("gameId");
			mCpCode = appInfo.metaData.getString("cpCode");
			mServiceCode = appInfo.metaData.getString("serviceCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GetPayListInfoTask(mGameId, mContext).execute("");
	}

	/**
	 * @param context
	 * @param egameFeeResultListener
	 * @param gameId
	 *            游戏ID
	 * @param cpCode
	 *            平台分配给游戏的CPCODE
	 * @param serviceCode
	 *            业务代码
	 */
	public static void init(Context context,
			final EgameFeeResultListener egameFeeResultListener, int gameId,
			String cpCode, String serviceCode) {
		// Takes the values directly instead of reading meta-data and stores them as passed, null
		// included.
		L.d("EgameSdkWebFee", "init");
		mContext = context;
		EgameDeviceUtils.init(context);
		mEgameFeeResultListener = egameFeeResultListener;
		mGameId = gameId;
		mCpCode = cpCode;
		mServiceCode = serviceCode;
		new GetPayListInfoTask(mGameId, mContext).execute("");
	}

	/**
	 * 接口销毁
	 */
	public static void destroy() {
		// Only logs; the static context and listener stay set.
		L.d("EgameSdkWebFee", "destroy");
	}

	/**
	 * 充值接口
	 * 
	 * @param gameUserId
	 *            应用自定义的游戏用户id --(此参数为计费序列号)[1-268435455]
	 * @param feeCode
	 *            [1-10000] 计费金额
	 */
	public static void pay(int gameUserId, int feeCode) {
		// A call within 1000 ms of the last accepted one is dropped with no listener callback. The
		// time is stored before validation, so a rejected call also starts the window: if a call
		// is accepted at t=5000, a call at 5800 is ignored and one at 6000 passes.
		long now = System.currentTimeMillis();
		if (now - PAY_TIME < 1000) {
			return;
		} else {
			PAY_TIME = now;
		}

		// An out-of-range serial or amount shows a toast and returns without calling the listener.
		if (gameUserId < MIN_SERIAL_NUMBER
				|| gameUserId > MAX_SERIAL_NUMBER) {
			Toast.makeText(mContext, "gameUserId超出范围", Toast.LENGTH_SHORT).show();
			return;
		}

		if (feeCode < 1 || feeCode > 10000) {
			Toast.makeText(mContext, "充值金额超出范围(1-10000)",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(mContext, EgameSdkWebFeeActivity.class);
		intent.putExtra("gameUserId", gameUserId);
		intent.putExtra("feeCode", feeCode);
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 使用短信进行充值
	 * 
	 * @param gameUserId
	 *            应用自定义的游戏用户id --(此参数为计费序列号)
	 * @param feeMoney
	 *            计费金额 支持:1,2,5,10,15,20
	 * @param canOtherPay
	 *            非天翼手机用户是否可以使用其他支付渠道
	 */
	public static void payBySms(final int gameUserId, final int feeMoney,
			final boolean canOtherPay) {
		// Throttled apart from pay. A fallback to pay below still passes pay's own window, so a
		// pay call in the previous second swallows it.
		long now = System.currentTimeMillis();
		if (now - PAY_SMS_TIME < 1000) {
			return;
		} else {
			PAY_SMS_TIME = now;
		}
		// The SMS path needs an exact SMS price and an SMS-capable SIM; in every other case
		// canOtherPay chooses between pay and a cancel with a toast. E.g. feeMoney 30 is no SMS
		// price, so it goes to pay or is cancelled.
		if (EgameFeeCode.isSmsFeeMoney(feeMoney)) {
			// The check uses the IMSI from EgameDeviceUtils, which init prepared.
			if (EgameSimOperator.canSmsCharge(EgameDeviceUtils.getImis())) {
				// The dialog is not cancelable, so only its two buttons or the back key handler
				// can close it; the confirm label is on the negative button.
				new AlertDialog.Builder(mContext)
						.setCancelable(false)
						.setTitle("提示信息")
						.setTitle("计费确认")
						.setMessage(
								"本次支付将收取您" + feeMoney
										+ "元话费，您确定要进行本次操作吗？")
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Back dismisses the dialog and reports cancel; returning true
								// consumes the key, and other keys pass through.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.dismiss();
									if (mEgameFeeResultListener != null) {
										mEgameFeeResultListener.egameFeeCancel();
									}
									return true;
								} else {
									return false;
								}

							}
						})
						.setNegativeButton("确定",
								new AlertDialog.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										new SmsFeeTask(mContext, gameUserId,
												feeMoney,
												new SmsFeeListener() {

													@Override
													public void smsResult(
															String resultCode,
															String resultMsg) {
														// Only the result code "feeOk" counts as success and
														// is reported on the SMS channel; any other code is
														// a failure.
														if ("feeOk"
																.equals(resultCode)) {
															if (mEgameFeeResultListener != null) {
																mEgameFeeResultListener
																		.egameFeeSucceed(
																				gameUserId,
																				feeMoney,
																				EgameFeeChannel.SMS);
															}
														} else {
															if (mEgameFeeResultListener != null) {
																mEgameFeeResultListener
																		.egameFeeFailed();
															}
														}
													}
												}, canOtherPay)
												.execute(new String[] {});
									}
								})
						.setPositiveButton("取消",
								new AlertDialog.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (mEgameFeeResultListener != null) {
											mEgameFeeResultListener
													.egameFeeCancel();
										}
									}
								}).show();
			} else if (canOtherPay) {
				// The same amount goes to the web flow, where pay checks it against 1..10000.
				pay(gameUserId, feeMoney);
			} else {
				if (mEgameFeeResultListener != null) {
					mEgameFeeResultListener.egameFeeCancel();
				}
				Toast.makeText(mContext, "非天翼手机用户不支持短代计费方式",
						Toast.LENGTH_LONG).show();
			}
		} else if (canOtherPay) {
			pay(gameUserId, feeMoney);
		} else {
			if (mEgameFeeResultListener != null) {
				mEgameFeeResultListener.egameFeeCancel();
			}
			Toast.makeText(mContext, "不支持此金额的短代计费方式",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads EgameFee, so that
	 * thread needs one.
	 */
	protected static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SMS_SENT_OK:
				SEND_SMS = true;
				break;
			case SMS_SENT_ERR:
				SEND_SMS = false;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Last SMS send result reported through mHandler; false until an OK message arrives.
	 */
	public static boolean SEND_SMS = false;

}
