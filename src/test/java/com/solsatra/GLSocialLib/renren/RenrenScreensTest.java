/*
 * Drives the SDK's own screens rather than the engine calls: the register page's SMS button, the
 * login page loading through an HTTP proxy and reloading on the page script's retry, and the
 * account chooser. Activities are built with Robolectric from the intents the SDK starts. Views
 * are reached through the content view or by a search on button text.
 */
package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class RenrenScreensTest
{
	/**
	 * Depth-first search for the first Button whose text contains text; null when none does.
	 */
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
		// The page that registe opens is taken from the game's started activities and built
		// directly.
		Intent register = shadowOf(game).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(OAuthActivity.class, register).setup().get();
		View layout = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// setAppIcon is looked up on the layout's runtime class and called reflectively with an
		// 8x8 bitmap before the button is used.
		Method setAppIcon = layout.getClass().getMethod("setAppIcon", Bitmap.class);
		setAppIcon.setAccessible(true);
		setAppIcon.invoke(layout, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		find(page.getWindow().getDecorView(), "106900867742").performClick();
		Intent sms = shadowOf(page).getNextStartedActivity();
		// The button sends a SENDTO intent whose smsto: URI holds the number shown on the button.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:106900867742", sms.getDataString());
	}

	@Test
	public void theLoginPageLoadsOnTheMainThreadBehindACarrierProxyAndOnRetry() throws Exception
	{
		Activity game = RenrenRun.start();
		// A loopback socket on a free port plays the proxy; the 10 s accept timeout makes a
		// missing request fail rather than hang.
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		proxy.setSoTimeout(10000);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try
		{
			Activity page = Robolectric.buildActivity(OAuthActivity.class, new Intent(game, OAuthActivity.class)
					.putExtra("apikey", "key").putExtra("scopes", "read_user")).setup().get();
			WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			ShadowWebView web = shadowOf(view);
			// the carrier's proxy answers (the swipe among its requests) only now, when the page has been set up
			for (String first = ""; !first.contains("/mlogin/auth/swipe");)
			{
				// For each connection: read the request line, skip headers up to the blank line
				// and answer an empty 200, until a request line names /mlogin/auth/swipe.
				Socket asked = proxy.accept();
				BufferedReader request = new BufferedReader(new InputStreamReader(asked.getInputStream()));
				first = request.readLine();
				for (String line = first; line != null && !line.isEmpty(); line = request.readLine())
				{
				}
				asked.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
				asked.close();
			}
			// Waits, without running the main looper, until something is queued on it; the URL
			// must still be unloaded, so the load is posted to the main thread rather than made
			// here.
			for (int i = 0; i < 500 && web.getLastLoadedUrl() == null && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			{
				Thread.sleep(20);
			}
			assertNull(web.getLastLoadedUrl());
			for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++)
			{
				RenrenRun.pause();
			}
			String login = web.getLastLoadedUrl();
			// Only the part before the first & is compared, the login URL with its client_id.
			assertEquals("https://login.meltavex.com/mlogin/auth/auth?client_id=key", login.substring(0, login.indexOf('&')));

			String failing = "https://login.meltavex.com/mlogin/auth/login";
			// An error on the login form's URL, then the page script's retry through the
			// androidoauth bridge.
			web.getWebViewClient().onReceivedError(view, -2, "down", failing);
			final Object bridge = web.getJavascriptInterface("androidoauth");
			final Method retry = bridge.getClass().getMethod("retry");
			retry.setAccessible(true);
			// retry runs on its own thread as a script call would; the URL stays unchanged until
			// the main looper runs.
			Thread script = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						retry.invoke(bridge);
					}
					catch (ReflectiveOperationException e)
					{
						throw new RuntimeException(e);
					}
				}
			};
			script.start();
			script.join();
			assertEquals(login, web.getLastLoadedUrl());
			RenrenRun.pause();
			// Once the main looper runs, the page reloads the URL that failed, not the first login
			// URL.
			assertEquals(failing, web.getLastLoadedUrl());
		}
		finally
		{
			proxy.close();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void theAccountChooserOffersAnotherAccountWhichOpensTheLoginPage() throws Exception
	{
		Activity game = RenrenRun.start();
		RenrenRun.login(game, null);
		Activity chooser = Robolectric.buildActivity(ChooseAccountActivity.class).setup().get();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// After a cancelled login the chooser lists one entry, the use-another-account text.
		assertEquals(1, dialog.getAdapter().getCount());
		assertEquals(chooser.getString(com.solsatra.android.ANMP.GloftIMCN.R.string.renren_login_use_another_account),
				((TextView) ((ViewGroup) dialog.getAdapter().getView(0, null, null)).getChildAt(0)).getText().toString());
		dialog.clickOnItem(0);
		// Picking it starts the login page, recorded as the game's next activity started for a
		// result.
		assertEquals(OAuthActivity.class.getName(), RenrenRun.nextStarted(game).intent.getComponent().getClassName());
	}
}
