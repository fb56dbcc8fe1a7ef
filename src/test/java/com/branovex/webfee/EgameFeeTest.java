/*
 * Robolectric tests of EgameFee's pay flows, run against a FeeServer started for each test. The
 * server records every request path and exposes fields (paid, payWays, users, sms) that the tests
 * set. setUp grants phone-state permission, sets a SIM, clears the pay throttle and initialises
 * the SDK with explicit ids. Listener calls are recorded as strings in events. Background work
 * runs on real AsyncTask threads, so drain and await poll in real time while idling the main
 * looper. Pay screens are built from the intent that pay started on the host, and views are found
 * by resource id name.
 */
package com.branovex.webfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branovex.alipay.MobileSecurePayer;
import com.branovex.server.FeeServer;
import com.branovex.utils.EgameFeeUtils;
import com.branovex.utils.PreferenceUtil;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;
import com.branovex.webfee.widgets.CommonUserRegisterDialog;
import com.branovex.webfee.widgets.LoginDialog;
import com.mrseven.payment.PayApiIFC;
import com.mrseven.payment.PayService;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The fee SDK's jobs, called from a plain host activity, against the fee server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EgameFeeTest {
	private FeeServer server;
	private Application app;
	private Activity host;
	/**
	 * A thread-safe list, because await reads it from the test thread while background tasks are
	 * running.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final EgameFeeResultListener listener = new EgameFeeResultListener() {
		// Records success as user id, fee code and channel; for example "succeed 9 10 SMS".
		public void egameFeeSucceed(int gameUserId, int feeCode, EgameFeeChannel feeType) {
			events.add("succeed " + gameUserId + " " + feeCode + " " + feeType);
		}

		public void egameFeeFailed() {
			events.add("failed");
		}

		public void egameFeeCancel() {
			events.add("cancel");
		}
	};

	@Before
	public void setUp() throws Exception {
		server = FeeServer.start();
		app = RuntimeEnvironment.getApplication();
		// The SDK reads the subscriber id, which needs READ_PHONE_STATE.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		sim("46003");
		unthrottle();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Explicit game id 1234, cp code "C1" and service code "S1". The drain gives init's server
		// request up to 20 s to finish.
		EgameFee.init(host, listener, 1234, "C1", "S1");
		drain(20);
	}

	@After
	public void tearDown() {
		// Tasks left over from this test are finished before the server stops. The payer status
		// the Alipay test changes is restored.
		drain(40);
		server.stop();
		MobileSecurePayer.resultStatus = "6001";
	}

	@Test
	public void initReadsTheManifestAndSwitchesPayWays() {
		// Two pay ways are switched off on the server. After init, the card and hand pay flags are
		// false and the ALIPAY flag stays true.
		server.payWays[1] = 0;
		server.payWays[5] = 0;
		// The two-argument init takes its ids from the manifest; the values asserted below come
		// from there.
		EgameFee.init(host, listener);
		drain(20);
		assertEquals(53173, EgameFee.getGameId());
		assertEquals("C53173", EgameFee.getCpCode());
		assertEquals("S0001", EgameFee.getServiceCode());
		assertTrue(server.requests.contains(
				"/sns-clientV4/BSDK/action/payWayList.json?gameId=53173&LOGIMSI=460030123456789"));
		assertFalse(EgameFeeCode.CARDPAY);
		assertTrue(EgameFeeCode.ALIPAY);
		assertFalse(EgameFeeCode.HANDPAY);
	}

	@Test
	public void payChecksItsArgumentsOpensTheFeeScreenAndBackCancels() {
		// A gameUserId of 0 is refused with a toast.
		EgameFee.pay(0, 10);
		assertEquals("gameUserId超出范围", ShadowToast.getTextOfLatestToast());
		// Called within a second of the last pay call, this one is ignored and starts no activity.
		EgameFee.pay(5, 30);
		assertNull(shadowOf(host).getNextStartedActivity());
		unthrottle();
		// 10001 is outside the allowed 1 to 10000 range.
		EgameFee.pay(5, 10001);
		assertEquals("充值金额超出范围(1-10000)", ShadowToast.getTextOfLatestToast());
		unthrottle();
		EgameFee.pay(5, 30);
		EgameSdkWebFeeActivity screen = open(5, 30);
		// Here the telfare and aidou items are hidden and the card, Alipay and hand pay items are
		// shown.
		assertEquals(View.GONE, view(screen, "egamewebfee_telfare").getVisibility());
		for (String item : new String[] { "egamewebfee_card_cm", "egamewebfee_card_ct",
				"egamewebfee_card_cu", "egamewebfee_alipay", "egamewebfee_handpay" }) {
			assertEquals(item, View.VISIBLE, view(screen, item).getVisibility());
		}
		assertEquals(View.GONE, view(screen, "egamewebfee_aidou").getVisibility());
		// After a card item is chosen, the first back returns to the item list without an event;
		// only the second back cancels and finishes the screen.
		click(screen, "egamewebfee_card_ct");
		back(screen);
		assertTrue(events.isEmpty());
		assertTrue(view(screen, "egamewebfee_cancel").isShown());
		back(screen);
		assertEquals(Arrays.asList("cancel"), events);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payBySmsSendsTheFeeSmsAndUnpaidFails() throws Exception {
		// The confirm dialog names the amount, and here the negative button is the one that sends
		// the SMS.
		EgameFee.payBySms(7, 5, false);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("5元"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		ShadowSmsManager.TextSmsParams sms = sentSms();
		assertEquals("10659811005", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText()
				.startsWith("0511C1S112032100900101MC0991820000000000000000007"));
		// The SMS sends fine, but the server reports the payment unpaid, so the listener gets
		// "failed".
		sms.getSentIntent().send(host, Activity.RESULT_OK, null);
		await(() -> !events.isEmpty(), 20);
		assertEquals(Arrays.asList("failed"), events);
		// The result check carries the user id padded to seven digits: 7 becomes 0000007.
		assertTrue(server.requests.get(server.requests.size() - 1)
				.startsWith("/sns-clientV4/BSDK/action/resultOfSMS.json?gameUserId=0000007&"));
	}

	@Test
	public void smsFallsBackToPayOrCancelsWhereItDoesNotServe() {
		// Amount 3 has no SMS option; with false there is no fallback, so the call cancels.
		EgameFee.payBySms(7, 3, false);
		assertEquals(Arrays.asList("cancel"), events);
		assertEquals("不支持此金额的短代计费方式", ShadowToast.getTextOfLatestToast());
		unthrottle();
		// With true, the call falls back to the pay screen, and closing that screen gives the
		// second cancel.
		EgameFee.payBySms(7, 3, true);
		EgameSdkWebFeeActivity screen = open(7, 3);
		click(screen, "egamewebfee_top_close");
		assertTrue(screen.isFinishing());
		// After re-initialising with SIM "46000", SMS pay is refused and gives the third cancel.
		sim("46000");
		EgameFee.init(host, listener, 1234, "C1", "S1");
		drain(20);
		unthrottle();
		EgameFee.payBySms(7, 5, false);
		assertEquals(Arrays.asList("cancel", "cancel", "cancel"), events);
		assertEquals("非天翼手机用户不支持短代计费方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void telFareItemPaysBySmsOnTheScreen() throws Exception {
		// With paid set, the SMS item on the pay screen succeeds and finishes the screen.
		server.paid = true;
		EgameFee.pay(9, 10);
		EgameSdkWebFeeActivity screen = open(9, 10);
		click(screen, "egamewebfee_telfare");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		sentSms().getSentIntent().send(screen, Activity.RESULT_OK, null);
		await(() -> !events.isEmpty(), 20);
		assertEquals(Arrays.asList("succeed 9 10 SMS"), events);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void prepaidCardChecksItsFieldsAndUnpaidShowsTheFailure() {
		// The card form checks its fields in order: denomination, card number, password. For 30,
		// the twenty option is hidden.
		EgameFee.pay(3, 30);
		EgameSdkWebFeeActivity screen = open(3, 30);
		click(screen, "egamewebfee_card_cm");
		assertEquals(View.GONE, view(screen, "card_twenty").getVisibility());
		assertEquals(View.VISIBLE, view(screen, "card_thirty").getVisibility());
		assertEquals(View.VISIBLE, view(screen, "card_five_hundred").getVisibility());
		click(screen, "card_confim");
		assertEquals("请选择充值卡面额", ShadowToast.getTextOfLatestToast());
		click(screen, "card_fifty");
		click(screen, "card_confim");
		assertEquals("请输入充值卡号", ShadowToast.getTextOfLatestToast());
		((TextView) view(screen, "card_number")).setText("12345678901234567");
		click(screen, "card_confim");
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		((TextView) view(screen, "card_pwd")).setText("123456789012345678");
		click(screen, "card_confim");
		// Unpaid: the result is polled ten times, 3 s apart.
		await(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()), 45);
		// A failed card payment only shows a toast: no event, and the screen stays open.
		assertTrue(events.isEmpty());
		assertFalse(screen.isFinishing());
		// The request carries the chosen denomination 50 apart from the pay amount 30; the cm card
		// is type 0.
		assertTrue(requested("requestForSZF.json?gameGold=30&").contains(
				"&cardType=0&cardno=12345678901234567&cipher=123456789012345678&denomination=50&money=30&"));
	}

	@Test
	public void alipayStartsOnlyWithTheAppAndPaysOnA9000AnswerWithAGoodSign() throws Exception {
		EgameFee.pay(4, 12);
		EgameSdkWebFeeActivity screen = open(4, 12);
		click(screen, "egamewebfee_alipay");
		drain(20);
		// Without the payer app, the server request is made but nothing starts and no event
		// follows.
		assertTrue(requested("alipayRequest.json").contains("&money=12&gameId=1234&"));
		assertTrue(events.isEmpty());
		assertFalse(screen.isFinishing());

		// Installing the payer package lets the payment start; with the default status it ends in
		// the cancel toast.
		PackageInfo alipayApp = new PackageInfo();
		alipayApp.packageName = MobileSecurePayer.APP_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(alipayApp);
		click(screen, "egamewebfee_alipay");
		await(() -> "操作取消！".equals(ShadowToast.getTextOfLatestToast()), 20);
		assertTrue(events.isEmpty());

		// Status "9000" makes the payment succeed and finishes the screen.
		MobileSecurePayer.resultStatus = "9000";
		click(screen, "egamewebfee_alipay");
		await(() -> !events.isEmpty(), 20);
		assertEquals(Arrays.asList("succeed 4 12 ALIPAY"), events);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void handpayStartsOnlyWithTheAppAndUnpaidFails() {
		EgameFee.pay(6, 8);
		EgameSdkWebFeeActivity screen = open(6, 8);
		click(screen, "egamewebfee_handpay");
		drain(20);
		assertTrue(requested("xmobo.json").contains("&money=8&gameId=1234&"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without the hand pay service, at most a progress dialog appears.
		assertTrue(dialog == null || dialog instanceof ProgressDialog);

		// Registers PayService under PayApiIFC.ACTION and makes binding to it return the service's
		// binder.
		ComponentName handpay = new ComponentName(app, PayService.class);
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(handpay);
		shadowOf(app.getPackageManager()).addIntentFilterForService(handpay,
				new IntentFilter(PayApiIFC.ACTION));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PayApiIFC.ACTION).setComponent(handpay), handpay,
				Robolectric.setupService(PayService.class).onBind(null));
		click(screen, "egamewebfee_handpay");
		drain(20);
		// Takes the four-digit randomCode from the last xmobo request; the confirm dialog's
		// message must end with it.
		String randomCode = requested("xmobo.json").replaceAll(".*&randomCode=(\\d{4})&.*", "$1");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("：" + randomCode));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// While unpaid, the screen shows the failure toast and stays open.
		await(() -> "充值失败！".equals(ShadowToast.getTextOfLatestToast()), 20);
		assertTrue(events.isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void accountTasksRegisterLoginFetchPasswordAndAidouBalance() {
		EgameFee.pay(2, 10);
		EgameSdkWebFeeActivity screen = open(2, 10);
		// The server knows no phone for this SIM, so logging in opens the common-user register
		// dialog, which then refuses to register without a phone.
		screen.login();
		drain(20);
		// The server knows no phone for the SIM: the register dialog for a common user opens.
		Dialog common = ShadowDialog.getLatestDialog();
		assertTrue(common instanceof CommonUserRegisterDialog);
		click(common, "radio_boy");
		click(common, "register_done");
		drain(20);
		assertEquals("手机号为空或已经注册", ShadowToast.getTextOfLatestToast());
		common.dismiss();
		String phone = "13912345678";
		LoginDialog dialog = new LoginDialog(screen);
		dialog.show();
		click(dialog, "register");
		((TextView) view(dialog, "register_phone")).setText(phone);
		click(dialog, "get_check_code");
		drain(20);
		((TextView) view(dialog, "register_code")).setText(bracketed(server.sms.get(phone)));
		click(dialog, "radio_boy");
		click(dialog, "register_done");
		drain(20);
		// A second drain lets the tasks queued by the first drain's results finish, such as the
		// balance request checked below.
		drain(20);
		assertEquals("玩家1001, 欢迎您注册爱游戏社区", ShadowToast.getTextOfLatestToast());
		assertEquals("充值爱豆", ((TextView) view(screen, "aidou_confim")).getText().toString());
		// The balance request uses the new user id 1001.
		assertTrue(requested("getAiDouBalance.json").endsWith("?USERID=1001"));

		dialog = new LoginDialog(screen);
		dialog.show();
		click(dialog, "forget_password");
		((TextView) view(dialog, "forget_account")).setText(phone);
		// A forgotten password is sent by SMS and then used as the login password.
		click(dialog, "get_pwd");
		drain(20);
		assertEquals("验证码已经通过短信发送到您的手机, 请查收", ShadowToast.getTextOfLatestToast());
		click(dialog, "get_cancel");
		((TextView) view(dialog, "account")).setText(phone);
		((TextView) view(dialog, "password")).setText(bracketed(server.sms.get(phone)));
		click(dialog, "login");
		drain(20);
		drain(20);
		assertFalse(dialog.isShowing());
		// A successful login stores the phone in the saved user info.
		assertEquals(phone, PreferenceUtil.getUserInfo(screen).getPhoneNumber());
	}

	@Test
	public void validateCodeForARegisteredPhoneOffersLogin() {
		EgameFee.pay(2, 10);
		EgameSdkWebFeeActivity screen = open(2, 10);
		// Registering this phone on the server makes a check-code request for it bring up the
		// already-registered alert.
		server.users.put("13912345678", new String[] { "1001", "123456" });
		LoginDialog dialog = new LoginDialog(screen);
		dialog.show();
		click(dialog, "register");
		((TextView) view(dialog, "register_phone")).setText("13912345678");
		click(dialog, "get_check_code");
		drain(20);
		assertEquals("该手机号已注册, 请直接登录或者重新更换手机号",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aSimWithoutOperatorHidesTheTelFareItem() {
		// No operator also means no subscriber id, and the telfare item is hidden.
		sim(null);
		EgameFee.init(host, listener, 1234, "C1", "S1");
		drain(20);
		EgameFee.pay(1, 10);
		EgameSdkWebFeeActivity screen = open(1, 10);
		assertEquals(View.GONE, view(screen, "egamewebfee_telfare").getVisibility());
	}

	@Test
	public void requestTimeCountsMonthsFromOne() {
		LocalDate today = LocalDate.now();
		// The month counts from one. In March the value ends ":3", where Calendar's zero-based
		// month would give ":2".
		assertEquals(today.getYear() + ":" + today.getMonthValue(), new EgameFeeUtils().getRequestTime());
	}

	/** pay and payBySms refuse a call within a second of their last one, kept in statics. */
	private static void unthrottle() {
		try {
			for (String name : new String[] { "PAY_TIME", "PAY_SMS_TIME" }) {
				Field field = EgameFee.class.getDeclaredField(name);
				field.setAccessible(true);
				// Half of Long.MIN_VALUE makes the last call look far in the past, while a
				// now-minus-last difference stays below Long.MAX_VALUE; Long.MIN_VALUE itself
				// would overflow.
				field.setLong(null, Long.MIN_VALUE / 2);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void sim(String operator) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
		// The subscriber id is the operator plus ten digits, or null when there is no operator.
		shadowOf(tm).setSubscriberId(operator == null ? null : operator + "0123456789");
		shadowOf(tm).setDeviceId("860000000000001");
	}

	private EgameSdkWebFeeActivity open(int gameUserId, int feeCode) {
		// pay starts the screen from the host activity. The shadow keeps that intent, and its
		// extras and the NEW_TASK flag are checked before the activity is built from it.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(EgameSdkWebFeeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(gameUserId, intent.getIntExtra("gameUserId", 0));
		assertEquals(feeCode, intent.getIntExtra("feeCode", 0));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(EgameSdkWebFeeActivity.class, intent).setup().get();
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id",
				activity.getPackageName()));
	}

	private static View view(Dialog dialog, String id) {
		return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
				dialog.getContext().getPackageName()));
	}

	private static void click(Activity activity, String id) {
		view(activity, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Dialog dialog, String id) {
		view(dialog, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(Activity activity) {
		// Calls onKeyDown directly, so the activity's own back handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	/** The last request to the endpoint. */
	private String requested(String endpoint) {
		// Searches from the newest request, so a repeated call returns the latest one.
		for (int i = server.requests.size() - 1; i >= 0; i--) {
			if (server.requests.get(i).contains(endpoint)) {
				return server.requests.get(i);
			}
		}
		throw new AssertionError("no request for " + endpoint + " in " + server.requests);
	}

	private static String bracketed(String text) {
		// Fails the test when the text holds no bracketed digits.
		Matcher m = Pattern.compile("\\[(\\d+)\\]").matcher(text);
		assertTrue(text, m.find());
		return m.group(1);
	}

	private static ShadowSmsManager.TextSmsParams sentSms() {
		ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
		// The SMS can be sent from a background task, so the wait covers that.
		await(() -> shadow.getLastSentTextMessageParams() != null, 20);
		return shadow.getLastSentTextMessageParams();
	}

	/** Waits until the AsyncTasks queued so far have run, their results on the main looper too. */
	private static void drain(int seconds) {
		final boolean[] done = { false };
		// execute() uses AsyncTask's serial executor, so this empty task starts only after the
		// tasks queued before it have ended; its onPostExecute then sets done on the main looper.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		await(() -> done[0], seconds);
	}

	private static void await(BooleanSupplier condition, int seconds) {
		// Polls seconds × 20 times, 50 ms apart, and idles the main looper before each check. For
		// example, 20 gives 400 checks over at least 20 s, then fails with "timed out".
		for (int i = 0; i < seconds * 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
