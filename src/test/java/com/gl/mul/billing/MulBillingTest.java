/*
 * Checks the billing type that the native bridge reports for each SIM operator code on a launched
 * game.
 */
package com.gl.mul.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftIMCN.GameRun;
import com.solsatra.glf.GL2JNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MulBillingTest {

	@Test
	public void engineReadsTheSimCarrier() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("");
		GameRun.launch();
		// An empty operator gives 0, and the operator is changed only after launch, so the later
		// values show that it is read again at each billingType call rather than fixed at launch.
		assertEquals(0, GL2JNILib.billingType());
		shadowOf(tm).setSimOperator("46000");
		assertEquals(15, GL2JNILib.billingType());
		shadowOf(tm).setSimOperator("46001");
		assertEquals(255, GL2JNILib.billingType());
		shadowOf(tm).setSimOperator("46003");
		assertEquals(4095, GL2JNILib.billingType());
	}
}
