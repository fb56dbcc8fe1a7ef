/*
 * Hosts a payment screen where the player pays a fixed amount through one of several channels,
 * swapping three pre-inflated pages (channel list, prepaid-card form, aidou balance page) in and
 * out of one scroll view. onCreate reads the user id and amount from the launching intent, and
 * initView wires every clickable view to onClick. mViewStatus records which page is showing, so
 * Back can return to the channel list. Channel choices start background tasks, and the aidou path
 * runs login and then a balance fetch whose callback opens the aidou page. Cancellation and SMS
 * success are reported to the listener that EgameFee returns.
 */
package com.branovex.webfee.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branovex.sms.SmsFeeListener;
import com.branovex.utils.EgameDeviceUtils;
import com.branovex.utils.EgameSimOperator;
import com.branovex.utils.PreferenceUtil;
import com.branovex.utils.Utils;
import com.branovex.webfee.EgameFee;
import com.branovex.webfee.EgameFeeChannel;
import com.branovex.webfee.EgameFeeCode;
import com.branovex.webfee.EgameFeeViewStatus;
import com.branovex.webfee.beans.UserInfo;
import com.branovex.webfee.common.L;
import com.branovex.webfee.task.GetAidouBalanceTask;
import com.branovex.webfee.task.GetAidouPayTask;
import com.branovex.webfee.task.GetAlipayTask;
import com.branovex.webfee.task.GetMobilePhoneTask;
import com.branovex.webfee.task.GetPlamPayTask;
import com.branovex.webfee.task.GetSZFTask;
import com.branovex.webfee.task.SmsFeeTask;
import com.branovex.webfee.widgets.LoginDialog;

/**
 * Serves as the click listener for every wired view and as the GetAidouView that receives the
 * fetched balance.
 */
public class EgameSdkWebFeeActivity extends Activity implements
		View.OnClickListener, GetAidouBalanceTask.GetAidouView{

	private ScrollView mEgamewebfeeBodyView;
	private View mBack;
	private View mClose;
	private View mChargeTypeView;
	private View mCancel;
	private View mTelFareItem;
	private View mAlipayItem;
	private View mHandpayItem;
	private View mAidouItem;
	private View mChinaMobileCardItem;
	private View mChinaTelecomCardItem;
	private View mChinaUnicomCardItem;
	private View mCardView;
	private TextView mChargeMoneyText;
	private View mCardConfim;
	/**
	 * Seven face-value buttons in layout order, from card_ten to card_five_hundred; setCardItemSel
	 * keeps at most one of them selected.
	 */
	private Button[] mCardMoneySelBtn = new Button[7];
	private EditText mCardNumberText;
	private EditText mCardPwdText;
	private View mAidouView;
	private TextView mAidouPriceText;
	private TextView mAidouBalanceText;
	private Button mAidouConfim;
	private View mOtherChargeView;
	private View mAidouTelfareItem;
	private View mAidouAlipayItem;
	private View mAidouHandpayItem;
	private View mAidouChinaMobileItem;
	private View mAidouChinaTelecomItem;
	private View mAidouChinaUnicomItem;


	/**
	 * Both come from intent extras in onCreate. The amount defaults to 1 when its extra is missing
	 * and is passed unchanged to every payment task, shown as yuan on the card form and as aidou
	 * on the aidou page.
	 */
	private int mGameUserId;
	private int mEgameFeeMoney;

	/**
	 * Last balance delivered to getAidouView; it stays 0 until a fetch completes. Both the aidou
	 * page and its confirm button compare it against mEgameFeeMoney.
	 */
	private int mAidouBalance = 0;
	/**
	 * Records which page is in the scroll view; it must be set before initCardChargeView runs,
	 * because that method picks the operator's card list from it.
	 */
	private EgameFeeViewStatus mViewStatus;
	
	
	private UserInfo mUserInfo = null;
	/**
	 * Filled from the stored UserInfo in loginSucceed and 0 until then; used by the aidou pay task
	 * and the recharge URL.
	 */
	private int mUserId = 0;

	/**
	 * Set to 1 just before the browser recharge page opens, and reset to 0 in onResume after the
	 * follow-up prompt is shown.
	 */
	private int rechargeOpened = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and ids are looked up by name at runtime, so each name used here must exist in
		// the host package's resources; getIdentifier returns 0 for an unknown name.
		setContentView(getResources().getIdentifier("egamewebfee", "layout",
				getPackageName()));

		mGameUserId = getIntent().getIntExtra("gameUserId", 0);
		mEgameFeeMoney = getIntent().getIntExtra("feeCode", 1);

		initView();

	}

	private void initView() {
		mEgamewebfeeBodyView = (ScrollView) findViewById(getResources()
				.getIdentifier("egamewebfee_body", "id", getPackageName()));

		mBack = findViewById(getResources().getIdentifier("egamewebfee_top_back", "id",
				getPackageName()));
		mBack.setOnClickListener(this);
		mClose = findViewById(getResources().getIdentifier("egamewebfee_top_close", "id",
				getPackageName()));
		mClose.setOnClickListener(this);
		
		// 充值类型界面
		mChargeTypeView = LayoutInflater.from(this).inflate(
				getResources().getIdentifier("egamewebfee_charge_type",
						"layout", getPackageName()), null);
		// 话费支付
		mTelFareItem = mChargeTypeView.findViewById(getResources()
				.getIdentifier("egamewebfee_telfare", "id", getPackageName()));
		mTelFareItem.setOnClickListener(this);
		// 卡支付 中国移动
		mChinaMobileCardItem = mChargeTypeView.findViewById(getResources()
				.getIdentifier("egamewebfee_card_cm", "id", getPackageName()));
		mChinaMobileCardItem.setOnClickListener(this);
		// 卡支付 中国电信
		mChinaTelecomCardItem = mChargeTypeView.findViewById(getResources()
				.getIdentifier("egamewebfee_card_ct", "id", getPackageName()));
		mChinaTelecomCardItem.setOnClickListener(this);
		// 卡支付 中国联通
		mChinaUnicomCardItem = mChargeTypeView.findViewById(getResources()
				.getIdentifier("egamewebfee_card_cu", "id", getPackageName()));
		mChinaUnicomCardItem.setOnClickListener(this);
		// 支付宝支付
		mAlipayItem = mChargeTypeView.findViewById(getResources().getIdentifier(
				"egamewebfee_alipay", "id", getPackageName()));
		mAlipayItem.setOnClickListener(this);
		// 掌付
		mHandpayItem = mChargeTypeView.findViewById(getResources().getIdentifier(
				"egamewebfee_handpay", "id", getPackageName()));
		mHandpayItem.setOnClickListener(this);
		// 爱豆支付
		mAidouItem = mChargeTypeView.findViewById(getResources().getIdentifier(
				"egamewebfee_aidou", "id", getPackageName()));
		mAidouItem.setOnClickListener(this);
		// 取消充值
		mCancel = mChargeTypeView.findViewById(getResources().getIdentifier(
				"egamewebfee_cancel", "id", getPackageName()));
		mCancel.setOnClickListener(this);
		
		/** 充值卡充值界面 */
		mCardView = LayoutInflater.from(this).inflate(
				getResources().getIdentifier("egamewebfee_card",
						"layout", getPackageName()), null);
		mChargeMoneyText = (TextView) mCardView
				.findViewById(getResources().getIdentifier("charge_money",
						"id", getPackageName()));
		// Face-value buttons are later matched by their displayed text, not their id, both in
		// setCardItemStatus and when the card price is extracted.
		mCardMoneySelBtn[0] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_ten", "id",
						getPackageName()));
		mCardMoneySelBtn[0].setOnClickListener(this);
		mCardMoneySelBtn[1] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_twenty", "id",
						getPackageName()));
		mCardMoneySelBtn[1].setOnClickListener(this);
		mCardMoneySelBtn[2] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_thirty", "id",
						getPackageName()));
		mCardMoneySelBtn[2].setOnClickListener(this);
		mCardMoneySelBtn[3] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_fifty", "id",
						getPackageName()));
		mCardMoneySelBtn[3].setOnClickListener(this);
		mCardMoneySelBtn[4] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_hundred", "id",
						getPackageName()));
		mCardMoneySelBtn[4].setOnClickListener(this);
		mCardMoneySelBtn[5] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_three_hundred", "id",
						getPackageName()));
		mCardMoneySelBtn[5].setOnClickListener(this);
		mCardMoneySelBtn[6] =  (Button) mCardView
				.findViewById(getResources().getIdentifier("card_five_hundred", "id",
						getPackageName()));
		mCardMoneySelBtn[6].setOnClickListener(this);
		
		mCardNumberText = (EditText) mCardView
				.findViewById(getResources().getIdentifier("card_number", "id",
						getPackageName()));
		mCardPwdText = (EditText) mCardView
				.findViewById(getResources().getIdentifier("card_pwd", "id",
						getPackageName()));
		mCardConfim = mCardView
				.findViewById(getResources().getIdentifier("card_confim", "id",
						getPackageName()));
		mCardConfim.setOnClickListener(this);
		
		/** 爱豆支付界面 */
		mAidouView = LayoutInflater.from(this).inflate(
				getResources().getIdentifier("egamewebfee_aidoufee",
						"layout", getPackageName()), null);
		mAidouPriceText = (TextView) mAidouView.findViewById(getResources().getIdentifier(
				"aidou_price", "id", getPackageName()));
		mAidouBalanceText = (TextView) mAidouView.findViewById(getResources().getIdentifier(
				"aidou_balance", "id", getPackageName()));
		mOtherChargeView = mAidouView.findViewById(getResources().getIdentifier("other_charge",
				"id", getPackageName()));
		
		mAidouTelfareItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_telfare", "id", getPackageName()));
		mAidouTelfareItem.setOnClickListener(this);
		// 卡支付 中国移动
		mAidouChinaMobileItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_cm", "id", getPackageName()));
		mAidouChinaMobileItem.setOnClickListener(this);
		// 卡支付 中国电信
		mAidouChinaTelecomItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_ct", "id", getPackageName()));
		mAidouChinaTelecomItem.setOnClickListener(this);
		// 卡支付 中国联通
		mAidouChinaUnicomItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_cu", "id", getPackageName()));
		mAidouChinaUnicomItem.setOnClickListener(this);
		// 支付宝支付
		mAidouAlipayItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_alipay", "id", getPackageName()));
		mAidouAlipayItem.setOnClickListener(this);
		// 掌付
		mAidouHandpayItem = mAidouView.findViewById(getResources()
				.getIdentifier("egamewebfee_aidou_handpay", "id", getPackageName()));
		mAidouHandpayItem.setOnClickListener(this);
		// 爱豆支付 充值，支付
		mAidouConfim = (Button) mAidouView.findViewById(getResources().getIdentifier(
				"aidou_confim", "id", getPackageName()));
		mAidouConfim.setOnClickListener(this);
		
		// Channel visibility depends only on the amount and the SIM operator, so it is set once
		// here rather than on each return to the list.
		initChargeView();
		mViewStatus = EgameFeeViewStatus.CHARGE_TYPE;
		// A ScrollView accepts only one direct child, so this and every later page switch calls
		// removeAllViews before addView.
		mEgamewebfeeBodyView.removeAllViews();
		mEgamewebfeeBodyView.addView(mChargeTypeView);
	}

	/** 初始化充值方式的界面 */
	private void initChargeView() {
		// SIM卡运营商不支持话费支付
		if (!EgameSimOperator.canSmsCharge(EgameDeviceUtils.getSimOperator())) {
			// Either this check or the next one can hide the phone-bill item. Nothing in this
			// class makes the list's items visible again, so a hidden item stays hidden for the
			// life of the activity.
			mTelFareItem.setVisibility(View.GONE);
		}
		if (!EgameFeeCode.isSmsFeeMoney(mEgameFeeMoney))
			mTelFareItem.setVisibility(View.GONE);

		if (!EgameFeeCode.isChinaMobileCardFeeMoney(mEgameFeeMoney))
			mChinaMobileCardItem.setVisibility(View.GONE);

		if (!EgameFeeCode.isChinaTelecomCardFeeMoney(mEgameFeeMoney))
			mChinaTelecomCardItem.setVisibility(View.GONE);

		if (!EgameFeeCode.isChinaUnicomCardFeeMoney(mEgameFeeMoney))
			mChinaUnicomCardItem.setVisibility(View.GONE);

		if (!EgameFeeCode.isAlipayFeeMoney(mEgameFeeMoney))
			mAlipayItem.setVisibility(View.GONE);

		if (!EgameFeeCode.isHandPayFeeMoney(mEgameFeeMoney))
			mHandpayItem.setVisibility(View.GONE);
		
		if(!EgameFeeCode.isAidouFeeMoney(mEgameFeeMoney))
			mAidouItem.setVisibility(View.GONE);
	}
	
	/** 初始化手机充值卡界面 */
	private void initCardChargeView(){
		
		// Resets all seven buttons so the visible set and selection from a previous visit do not
		// carry over between operators.
		for(Button btn : mCardMoneySelBtn){
			btn.setVisibility(View.GONE);
			btn.setSelected(false);
		}
		
		// If mViewStatus is not one of the three card states, no branch matches and every button
		// stays hidden.
		if(mViewStatus == EgameFeeViewStatus.CARD_CHINA_MOBILE){
			setCardItemStatus(EgameFeeCode.getChinaMobileCards());
		}else if(mViewStatus == EgameFeeViewStatus.CARD_CHINA_TELECOM){
			setCardItemStatus(EgameFeeCode.getChinaTelecomCards());
		}else if(mViewStatus == EgameFeeViewStatus.CARD_CHINA_UNICOM){
			setCardItemStatus(EgameFeeCode.getChinaUnicomCards());
		}
		
		// The amount is wrapped in a font tag so that Html.fromHtml renders it in red inside the
		// label.
		mChargeMoneyText.setText(Html.fromHtml("本次充值金额：<font color='red'>"
				+ mEgameFeeMoney + "</font>元"));
		
		// Number and password are cleared on each entry, so a card typed for another operator is
		// not resubmitted.
		mCardNumberText.setText("");
		mCardPwdText.setText("");
	}
	
	/** 初始化爱豆付费界面 */
	private void initAidouChargeView(){
		
		// The price reuses the yuan amount as an aidou count, so an amount of 5 reads as 5 aidou
		// here.
		mAidouPriceText.setText(Html.fromHtml("本次需支付：<font color='red'>"
				+ mEgameFeeMoney + "</font>爱豆"));
		mAidouBalanceText.setText(Html.fromHtml("爱豆余额：<font color='red'>"
				+ mAidouBalance + "</font>"));
		
		// All recharge channels start hidden and are only shown below when the balance is short.
		mAidouTelfareItem.setVisibility(View.GONE);
		mAidouChinaMobileItem.setVisibility(View.GONE);
		mAidouChinaTelecomItem.setVisibility(View.GONE);
		mAidouChinaUnicomItem.setVisibility(View.GONE);
		mAidouAlipayItem.setVisibility(View.GONE);
		mAidouHandpayItem.setVisibility(View.GONE);
		mOtherChargeView.setVisibility(View.GONE);
		
		// For example, balance 8 and amount 5 gives the pay label with no alternatives. Balance 3
		// and amount 5 gives the recharge label and reveals the other channels that pass the same
		// checks as the channel list.
		if(mAidouBalance >= mEgameFeeMoney){
			mAidouConfim.setText("确认支付");
		}else{
			mAidouConfim.setText("充值爱豆");
			mOtherChargeView.setVisibility(View.VISIBLE);
			
			// The phone-bill item needs both the SIM check and the amount check, as in
			// initChargeView.
			if (EgameSimOperator.canSmsCharge(EgameDeviceUtils.getSimOperator())
					&& EgameFeeCode.isSmsFeeMoney(mEgameFeeMoney)) {
				mAidouTelfareItem.setVisibility(View.VISIBLE);
			}

			if (EgameFeeCode.isChinaMobileCardFeeMoney(mEgameFeeMoney))
				mAidouChinaMobileItem.setVisibility(View.VISIBLE);

			if (EgameFeeCode.isChinaTelecomCardFeeMoney(mEgameFeeMoney))
				mAidouChinaTelecomItem.setVisibility(View.VISIBLE);

			if (EgameFeeCode.isChinaUnicomCardFeeMoney(mEgameFeeMoney))
				mAidouChinaUnicomItem.setVisibility(View.VISIBLE);

			if (EgameFeeCode.isAlipayFeeMoney(mEgameFeeMoney))
				mAidouAlipayItem.setVisibility(View.VISIBLE);

			if (EgameFeeCode.isHandPayFeeMoney(mEgameFeeMoney))
				mAidouHandpayItem.setVisibility(View.VISIBLE);
		}
		
	}
	
	/** 显示不低于本次金额的充值卡面额按钮 */
	private void setCardItemStatus(EgameFeeCode[] cardCodes){
		// For example, with amount 25, cards priced 30 and up qualify and those priced 10 or 20 do
		// not. A qualifying code shows every button whose text equals its name, and a code with no
		// matching button shows nothing.
		for(EgameFeeCode feecode : cardCodes){
			L.d("=====", "所有：" + feecode.getName() + "::" + mEgameFeeMoney);
			if(feecode.getPrice() >= mEgameFeeMoney){
				for(Button btn : mCardMoneySelBtn){
					if(feecode.getName().equals(btn.getText().toString())){
						btn.setVisibility(View.VISIBLE);
						L.d("wz", "显示：" + feecode.getName());
					}
				}
			}
		}
	}
	
	/** 获得当前选中的面值 */
	private Button getSelCardItem(){
		// Returns the first selected button, or null when no face value has been tapped since the
		// form was last reset.
		for(Button btn : mCardMoneySelBtn){
			if(btn.isSelected()){
				return btn;
			}
		}
		return null;
	}

	/** 设置选中的面值 */
	private void setCardItemSel(View view){
		// Clears every other button so at most one face value is selected; a view that is not one
		// of the seven clears them all.
		for(Button btn : mCardMoneySelBtn){
			if(btn == view){
				btn.setSelected(true);
			}else{
				btn.setSelected(false);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware Back follows the same path as the on-screen back button, so sub-pages return to
		// the channel list instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			// Only the channel list closes the screen, and it reports a cancel first when a
			// listener is registered.
			if (mViewStatus == EgameFeeViewStatus.CHARGE_TYPE) {
				if (EgameFee.getEgameFeeResultListener() != null)
					EgameFee.getEgameFeeResultListener().egameFeeCancel();
				finish();
			} else if (mViewStatus == EgameFeeViewStatus.CARD_CHINA_MOBILE) {
				mViewStatus = EgameFeeViewStatus.CHARGE_TYPE;
				mEgamewebfeeBodyView.removeAllViews();
				mEgamewebfeeBodyView.addView(mChargeTypeView);
				mEgamewebfeeBodyView.scrollTo(0, 0);
			} else if (mViewStatus == EgameFeeViewStatus.CARD_CHINA_TELECOM) {
				mViewStatus = EgameFeeViewStatus.CHARGE_TYPE;
				mEgamewebfeeBodyView.removeAllViews();
				mEgamewebfeeBodyView.addView(mChargeTypeView);
				mEgamewebfeeBodyView.scrollTo(0, 0);
			}else if (mViewStatus == EgameFeeViewStatus.CARD_CHINA_UNICOM) {
				mViewStatus = EgameFeeViewStatus.CHARGE_TYPE;
				mEgamewebfeeBodyView.removeAllViews();
				mEgamewebfeeBodyView.addView(mChargeTypeView);
				mEgamewebfeeBodyView.scrollTo(0, 0);
			}else if(mViewStatus == EgameFeeViewStatus.AIDOU_CHARGE){
				mViewStatus = EgameFeeViewStatus.CHARGE_TYPE;
				mEgamewebfeeBodyView.removeAllViews();
				mEgamewebfeeBodyView.addView(mChargeTypeView);
				mEgamewebfeeBodyView.scrollTo(0, 0);
			}
		} else if (v == mClose || v == mCancel) {
			// Close and the cancel item always end the flow, whichever page is showing.
			if (EgameFee.getEgameFeeResultListener() != null)
				EgameFee.getEgameFeeResultListener().egameFeeCancel();
			finish();
		} else if (v == mTelFareItem || v == mAidouTelfareItem) {
			// The same confirmation serves both the channel list and the aidou page. The second
			// setTitle replaces the first, and setCancelable(false) blocks outside taps while the
			// key listener still lets Back dismiss the dialog.
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle("提示信息").setTitle("计费确认")
					.setMessage("本次支付将收取您" + mEgameFeeMoney + "元话费，您确定要进行本次操作吗？")
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								return true;
							} else
								return false;
						}
					}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The negative button carries the confirm label and is the one that
							// starts the SMS charge; the positive button only dismisses.
							dialog.dismiss();

							new SmsFeeTask(EgameSdkWebFeeActivity.this, mGameUserId,
									mEgameFeeMoney, new SmsFeeListener() {

										@Override
										public void smsResult(String resultCode,
												String resultMsg) {
											// Only the result code feeOk counts as success. The
											// activity reports the SMS channel and finishes inside
											// the listener check, so without a listener it stays
											// open.
											if ("feeOk".equals(resultCode)) {
												if (EgameFee
														.getEgameFeeResultListener() != null) {
													EgameFee.getEgameFeeResultListener()
													.egameFeeSucceed(
															mGameUserId,
															mEgameFeeMoney,
															EgameFeeChannel.SMS);
													EgameSdkWebFeeActivity.this.finish();
												}
											} else {
												// Any other code only shows a toast and leaves the
												// user on the current page to retry or choose
												// another channel.
												Toast.makeText(
														getApplicationContext(),
														"话费支付失败",
														Toast.LENGTH_SHORT)
														.show();
											}
										}

									}, true)
									.execute(new String[] {});

						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else if (v == mChinaMobileCardItem || v == mAidouChinaMobileItem) {
			// The state is set before initCardChargeView because that method uses it to choose
			// which operator's card values to show.
			mViewStatus = EgameFeeViewStatus.CARD_CHINA_MOBILE;
			initCardChargeView();
			mEgamewebfeeBodyView.removeAllViews();
			mEgamewebfeeBodyView.addView(mCardView);
			mEgamewebfeeBodyView.scrollTo(0, 0);
		} else if (v == mChinaTelecomCardItem || v == mAidouChinaTelecomItem) {
			mViewStatus = EgameFeeViewStatus.CARD_CHINA_TELECOM;
			initCardChargeView();
			mEgamewebfeeBodyView.removeAllViews();
			mEgamewebfeeBodyView.addView(mCardView);
			mEgamewebfeeBodyView.scrollTo(0, 0);
		} else if (v == mChinaUnicomCardItem || v == mAidouChinaUnicomItem) {
			mViewStatus = EgameFeeViewStatus.CARD_CHINA_UNICOM;
			initCardChargeView();
			mEgamewebfeeBodyView.removeAllViews();
			mEgamewebfeeBodyView.addView(mCardView);
			mEgamewebfeeBodyView.scrollTo(0, 0);
		} else if (v == mAlipayItem || v == mAidouAlipayItem) {

			// The alipay and hand-pay items hand off entirely to their tasks, passing the game id,
			// amount and the getCFromer value; this activity keeps no state for them.
			new GetAlipayTask(this, EgameFee.getGameId(),
					mGameUserId, mEgameFeeMoney, EgameFee.getCFromer())
					.execute(new String[] { "" });
		} else if (v == mHandpayItem || v == mAidouHandpayItem) {

			new GetPlamPayTask(this, EgameFee.getGameId(),
					mGameUserId, mEgameFeeMoney, EgameFee.getCFromer())
					.execute(new String[] { "" });
		}  else if(v == mAidouItem){
			// 爱豆支付始终需要用户先登录
			login();
		}else if (v == mCardConfim) {
			// Checks run in order (face value, card number, password), and the first one missing
			// shows its toast and stops the submit.
			Button selBtn = getSelCardItem();
			
			if(selBtn == null){
				Toast.makeText(this, "请选择充值卡面额", Toast.LENGTH_SHORT).show();
			}else{
				 String cardNumber = mCardNumberText.getText().toString();
				 if(TextUtils.isEmpty(cardNumber)){
					 Toast.makeText(this, "请输入充值卡号", Toast.LENGTH_SHORT).show();
				 }else{
					 String cardPwd = mCardPwdText.getText().toString();
					 if(TextUtils.isEmpty(cardPwd)){
						 Toast.makeText(this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
					 }else{
						 // Drops the last character of the button text, so a text of 50 followed
						 // by a one-character unit yields the price string 50.
						 String cardPrice = selBtn.getText().toString().substring(0, selBtn.getText().toString().length() - 1);
						 // mViewStatus is passed along with the card data and carries the operator
						 // chosen on the channel list.
						 new GetSZFTask(this, mViewStatus, 
								 					EgameFee.getGameId(), mGameUserId, mEgameFeeMoney, 
								 					EgameFee.getCFromer(), cardNumber, cardPwd, cardPrice)
								 		.execute(new String[] { "" });
					 }
				 }
			}
		}else if(v == mAidouConfim){
			// Uses the balance fetched when the page opened; it is not refreshed before paying.
			if(mAidouBalance >= mEgameFeeMoney){
				// 支付
				L.d("wz", "用户:" + mUserId + "支付:" + mEgameFeeMoney);
				
				new AlertDialog.Builder(this).setTitle("请选择").setMessage("是否确定支付？").
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The pay task starts only from the dialog's confirm button; cancel just
						// closes the dialog.
						new GetAidouPayTask(EgameSdkWebFeeActivity.this, mUserId, EgameFee.getGameId(), 
								mGameUserId, mEgameFeeMoney, EgameFee.getCFromer()).execute(new String[]{""});
					}
				}).setNegativeButton("取消", null).show();
				
			}else{
				// 充值
				L.d("wz", "用户:" + mUserId + "充值");
				// The user id is appended to the recharge path, so loginSucceed must have set it;
				// otherwise it is 0.
				Uri uri = Uri.parse("http://203.0.113.8/recharge/me/charge/" + mUserId); 
				// Set before startActivity so that the onResume following the return from the
				// browser shows the recharge prompt.
				rechargeOpened = 1;
				startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
			}
		}else{
			// Every other wired view is a face-value button, so this branch only ever selects a
			// card value.
			setCardItemSel(v);
		}
	}

	/**
	 * Decides how to identify the aidou user. Without an IMSI, a stored UserInfo is used directly
	 * and a missing one opens LoginDialog. With an IMSI, the stored user is accepted only if its
	 * IMSI matches; a missing user or a different SIM starts GetMobilePhoneTask instead.
	 */
	public void login() {
		L.d("handler", "login");

		UserInfo userInfo = PreferenceUtil.getUserInfo(EgameSdkWebFeeActivity.this);
		String imsi = Utils.getIMSI(EgameSdkWebFeeActivity.this);
		if (TextUtils.isEmpty(imsi)) {
			if (userInfo == null) {
				LoginDialog loginDialog = new LoginDialog(
						EgameSdkWebFeeActivity.this);
				loginDialog.show();
			} else {
				loginSucceed();
			}
		} else {
			if (userInfo == null) {
				new GetMobilePhoneTask(EgameSdkWebFeeActivity.this, imsi)
						.execute(new String[0]);
			} else {
				if (imsi.equals(userInfo.getImsi())) {
					loginSucceed();
				} else {
					new GetMobilePhoneTask(EgameSdkWebFeeActivity.this, imsi)
							.execute(new String[0]);
				}
			}
		}
	}
	
	/**
	 * Re-reads the stored user rather than trusting a field, then starts the balance fetch with
	 * this activity as the GetAidouView, whose getAidouView opens the aidou page. A missing stored
	 * user falls back to the login dialog.
	 */
	public void loginSucceed() {
		L.d("handler", "loginSucceed");
		mUserInfo = PreferenceUtil
				.getUserInfo(EgameSdkWebFeeActivity.this);
			
		if(mUserInfo != null){
			mUserId = mUserInfo.getUserID();
			
			new GetAidouBalanceTask(EgameSdkWebFeeActivity.this, 
					EgameSdkWebFeeActivity.this, mUserId + "")
			 		.execute(new String[]{""});
		L.d("loginSucceed", "" + mUserId);
		} else {
			LoginDialog loginDialog = new LoginDialog(
					EgameSdkWebFeeActivity.this);
			loginDialog.show();
		}
	}
	
	/** 获取爱豆余额返回 */
	@Override
	public void getAidouView(int balance) {
		// Stores the balance before initAidouChargeView, because that method reads mAidouBalance
		// to choose between pay and recharge.
		mAidouBalance = balance;
		mViewStatus = EgameFeeViewStatus.AIDOU_CHARGE;
		initAidouChargeView();
		mEgamewebfeeBodyView.removeAllViews();
		mEgamewebfeeBodyView.addView(mAidouView);
		mEgamewebfeeBodyView.scrollTo(0, 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, including the first one after onCreate; rechargeOpened stays 0 there, so the
		// prompt only follows a launch from the recharge button.
		if (rechargeOpened == 1){
			// The first item runs login again, which starts a new balance fetch for the aidou
			// page; the second item opens a help page in the browser.
			final String[] items = {"充值成功","遇到问题"};  
            AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setItems(items, new DialogInterface.OnClickListener() {  
                @Override
                public void onClick(DialogInterface dialog, int item) {  
                    if(item == 0){
                    	login();
                    } else {
        				Uri uri = Uri.parse("http://help.example/c/tohelp?pageNum=1&pageSize=4"); 
        				startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
                    }
                }  
            });  
            builder.show();
            // Cleared right after the dialog is shown, so later resumes, such as the one after the
            // help page, do not prompt again.
            rechargeOpened = 0;
		}
	}
}
