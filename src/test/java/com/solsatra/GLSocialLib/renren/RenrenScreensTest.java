package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.oauth.auth.ChooseAccountActivity;
import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RenrenScreensTest
{
	private static Button find(View view, String text)
	{
		if (view instanceof Button && ((Button) view).getText().toString().contains(text))
		{
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	@Test
	public void registerOffersTheSmsThatRegisters() throws Exception
	{
		Activity game = RenrenRun.start();
		RMConnectCenter.getInstance(game).registe();
		Intent register = shadowOf(game).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(OAuthActivity.class, register).setup().get();
		find(page.getWindow().getDecorView(), "106900867742").performClick();
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:106900867742", sms.getDataString());
	}

	@Test
	public void theAccountChooserOffersAnotherAccountWhichOpensTheLoginPage() throws Exception
	{
		Activity game = RenrenRun.start();
		RenrenRun.login(game, null);
		Activity chooser = Robolectric.buildActivity(ChooseAccountActivity.class).setup().get();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, dialog.getAdapter().getCount());
		assertEquals(chooser.getString(com.solsatra.android.ANMP.GloftIMCN.R.string.renren_login_use_another_account),
				((TextView) ((ViewGroup) dialog.getAdapter().getView(0, null, null)).getChildAt(0)).getText().toString());
		dialog.clickOnItem(0);
		assertEquals(OAuthActivity.class.getName(), RenrenRun.nextStarted(game).intent.getComponent().getClassName());
	}
}
