/*
 * Robolectric tests of BillingDialog, driven through GameInterface. setUp builds a plain activity
 * and initialises the game with one charge point, SMS number 10658 and a callback that appends
 * "success", "fail" or "cancel" plus the index to results. Helpers show a dialog for a billing
 * type and item "001", click views found by their visible text, read private views by reflection,
 * and replay an SMS send result as an ordered broadcast. Each outcome is checked in three places:
 * the callback list, result_001 in the gc_billing preferences ("1", "2" or "3" for success, fail
 * or cancel, as the tests show) and the latest toast. ChargeService's static paid and
 * verifyCodeSent flags steer the charge outcome and are reset after each test.
 */
package cn.telvebex.gamebilling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.charge.Charge;
import cn.telvebex.gamebilling.charge.ChargePoint;
import cn.telvebex.gamebilling.charge.ChargeService;

import com.solsatra.android.ANMP.GloftIMCN.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingDialogTest {

	private Activity activity;
	/**
	 * Assertions compare the whole list, so an extra or repeated callback fails the test.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The default SMS number; a test can call start again with another one.
		start("10658");
	}

	@After
	public void tearDown() {
		// Static flags outlive a test, so they are reset here and later tests start unpaid.
		ChargeService.verifyCodeSent = false;
		ChargeService.paid = false;
	}

	private void start(String smsNumber) {
		GameInterface.initializeApp(activity, new GameInterface.GameInfo("Game", "1.0", "Company"),
				new Charge("http://charge.billing.example:8080/charge", smsNumber, "C0GAME"),
				Arrays.asList(new ChargePoint("000000001", "Gold", "200")), new GameInterface.BillingCallback() {
					public void onBillingSuccess(String index) { results.add("success " + index); }
					public void onBillingFail(String index) { results.add("fail " + index); }
					public void onUserOperCancel(String index) { results.add("cancel " + index); }
				});
	}

	/**
	 * The dialog is shown before showBilling asks for item "001". The tests use type 0 for SMS, 1
	 * for the network charge and 2 for phone and verify code.
	 */
	private BillingDialog show(int type, boolean repeatable) {
		BillingDialog dialog = new BillingDialog(activity);
		dialog.show();
		dialog.showBilling(activity, type, repeatable, "001");
		return dialog;
	}

	/**
	 * Depth-first search for the first TextView whose text matches exactly. It returns null when
	 * nothing matches, and click then fails with a NullPointerException.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(BillingDialog dialog, int textId) {
		// Idling the main looper runs the work the click queued, so its effects are visible to the
		// next assertion.
		find(dialog.getWindow().getDecorView(), activity.getString(textId)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private BillingDialog field by name, so renaming that field breaks the test.
	 */
	private static View field(BillingDialog dialog, String name) throws Exception {
		java.lang.reflect.Field field = BillingDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return (View) field.get(dialog);
	}

	private String result() {
		// Null until the dialog has recorded an outcome for item "001".
		return activity.getSharedPreferences("gc_billing", Context.MODE_PRIVATE).getString("result_001", null);
	}

	private void assertToast(int textId) {
		assertEquals(activity.getString(textId), ShadowToast.getTextOfLatestToast());
	}

	private void assertFailed() {
		assertEquals(Arrays.asList("fail 001"), results);
		assertEquals("2", result());
		assertToast(R.string.gc_billing_fail);
	}

	private void noNetwork() {
		// With no active network the dialog cannot use the network, so the SMS path and its send
		// result decide the outcome.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Replays the PendingIntent attached to the last sent SMS with the chosen result code, and
	 * idles so the dialog's receiver handles it.
	 */
	private ShadowSmsManager.TextSmsParams handSentResult(int resultCode) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		activity.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		return sms;
	}

	@Test
	public void smsBillingSendsTheChargeCodeAndBuysOnceSent() {
		BillingDialog dialog = show(0, false);
		click(dialog, R.string.gc_billing_dialog_sure);
		// A RESULT_OK send result alone completes the purchase.
		ShadowSmsManager.TextSmsParams sms = handSentResult(Activity.RESULT_OK);
		assertEquals("10658", sms.getDestinationAddress());
		String chargeCode = GameInterface.getChargeCode("000000001");
		assertFalse(chargeCode.isEmpty());
		// The body is checked only at its two ends: a fixed prefix, and the charge point id
		// followed by GameInterface's charge code for it.
		assertTrue(sms.getText(), sms.getText().startsWith("C1GAME 0 ") && sms.getText().endsWith(" 000000001 " + chargeCode));
		assertEquals(Arrays.asList("success 001"), results);
		assertEquals("1", result());
		assertFalse(dialog.isShowing());
		// Showing the same item again gives the history toast instead of a new purchase.
		show(0, false);
		assertToast(R.string.gc_billing_ok_history);
	}

	@Test
	public void smsBillingIsUnpaidWhenTheSendFailsOrNoResultComes() {
		noNetwork();
		BillingDialog dialog = show(0, false);
		click(dialog, R.string.gc_billing_dialog_sure);
		handSentResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// A send error fails the purchase and closes the dialog.
		assertFailed();
		assertFalse(dialog.isShowing());

		results.clear();
		click(show(0, false), R.string.gc_billing_dialog_sure);
		// No send result arrives here; 20 s of looper time lets the dialog's wait run out and
		// report failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertFailed();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void sizesAreScaledByTheDensityOnce() throws Exception {
		// At xhdpi the density is 2, so 180 px is 90 dp scaled once; scaling twice would give 360.
		assertEquals(180, field(show(0, false), "actionButton").getLayoutParams().height);
	}

	@Test
	public void sendThatThrowsStopsTheCountdownAndFreesThePurchase() throws Exception {
		noNetwork();
		// Re-initialising with an empty SMS number makes the send throw.
		start("");
		BillingDialog dialog = show(0, false);
		click(dialog, R.string.gc_billing_dialog_sure);
		// Duration.ZERO means nothing is left on the main looper, so the countdown was not left
		// running.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// A second click starts a new attempt and gives a second "fail", which shows that the
		// first attempt let go of the purchase.
		field(dialog, "actionButton").performClick();
		assertEquals(Arrays.asList("fail 001", "fail 001"), results);
	}

	@Test
	public void wapBillingIsUnpaidAfterThreeTriesAndPaysWhenCharged() {
		BillingDialog dialog = show(1, false);
		click(dialog, R.string.gc_billing_dialog_sure);
		// With paid false, all three tries fail during the click's idle.
		assertFailed();

		ChargeService.paid = true;
		// After ChargeService.paid is set, a fresh dialog for the same item succeeds.
		click(show(1, false), R.string.gc_billing_dialog_sure);
		assertEquals(Arrays.asList("fail 001", "success 001"), results);
	}

	@Test
	public void phoneAndVerifyCodeBillingIsUnpaid() throws Exception {
		BillingDialog dialog = show(2, false);
		// The verify-code button is pressed three times, and each press fails with a different
		// toast: first an empty phone field, then a number the dialog rejects, then a number that
		// passes but gets no code.
		click(dialog, R.string.gc_billing_get_vericode);
		assertToast(R.string.gc_billing_no_phone_number);
		dialog.getPhoneEdit().setText("13012345678");
		click(dialog, R.string.gc_billing_get_vericode);
		assertToast(R.string.gc_billing_invalid_china_mobile_card);
		dialog.getPhoneEdit().setText("13812345678");
		click(dialog, R.string.gc_billing_get_vericode);
		assertToast(R.string.gc_billing_fail_vericode);
		// After the failure the close image is enabled again, so the user can leave.
		assertTrue(field(dialog, "cancelImage").isEnabled());

		ChargeService.verifyCodeSent = true;
		click(dialog, R.string.gc_billing_dialog_getverifycode_again);
		// Once a code is sent, the dialog switches to billing type -3 and waits for the code.
		assertEquals(-3, dialog.getBillingType());
		click(dialog, R.string.gc_billing_dialog_sure);
		// Confirming with an empty code gives a toast.
		assertToast(R.string.gc_billing_no_vericode);
		dialog.getVerifyCodeEdit().setText("1234");
		click(dialog, R.string.gc_billing_dialog_sure);
		// A filled code still fails while ChargeService.paid is false.
		assertFailed();
	}

	@Test
	public void boughtItemIsNotSoldTwice() {
		// An item already flagged as active is not charged again: the dialog closes with the
		// history toast and no callback.
		GameInterface.setActivateFlag("001", true);
		BillingDialog dialog = show(1, false);
		assertToast(R.string.gc_billing_ok_history);
		assertFalse(dialog.isShowing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void closeThenRejectCancels() throws Exception {
		BillingDialog dialog = show(1, true);
		// The close image brings up the reject choice; rejecting records cancel as "3".
		field(dialog, "cancelImage").performClick();
		click(dialog, R.string.gc_billing_dialog_reject);
		assertEquals(Arrays.asList("cancel 001"), results);
		assertEquals("3", result());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Answers every query with one row made of a name and a spaced number, whatever the projection
	 * asks for.
	 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Li Lei", "138 1234 5678" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactsButtonFillsTheNumber() {
		// Registered under the contacts authority, so the dialog's contact query reaches this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		BillingDialog dialog = show(2, false);
		click(dialog, R.string.gc_billing_net_contacts);
		// Picking the first entry fills the phone field with the number, its spaces removed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("13812345678", dialog.getPhoneEdit().getText().toString());
	}

	@Test
	public void exitDialogOpensTheGameSiteAndConfirmsExit() {
		final boolean[] exited = { false };
		BillingDialog dialog = new BillingDialog(activity);
		dialog.showExitDialog(activity, new GameInterface.GameExitCallback() {
			public void onConfirmExit() { exited[0] = true; }
		});
		dialog.show();
		for (int textId : new int[] { R.string.gc_billing_more, R.string.gc_billing_gamehall }) {
			// Each label's parent cell is found and its first child is clicked; both cells open
			// the same site with a VIEW intent.
			View cell = (View) find(dialog.getWindow().getDecorView(), activity.getString(textId)).getParent();
			((ViewGroup) cell).getChildAt(0).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://g.10086.cn", intent.getDataString());
		}
		// Exiting calls the exit callback and finishes the activity.
		click(dialog, R.string.gc_billing_dialog_exit);
		assertTrue(exited[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNetworkOffersSettings() {
		BillingDialog dialog = new BillingDialog(activity);
		dialog.showNoNetwork(activity);
		dialog.show();
		click(dialog, R.string.gc_billing_dialog_sure);
		// The sure button opens the system settings screen.
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
