package com.solsatra.GLSocialLib.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.meltavex.server.RestServer;
import com.solsatra.android.ANMP.GloftIMCN.GameRun;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The game with its Renren lib against the REST stand-in: a fresh process for the SDK, the
 * engine's calls, and Android's part for the activities that the lib starts for a result.
 */
public final class RenrenRun
{
	public static final long ME = 42;
	public static RestServer server;

	private RenrenRun() {}

	/** A new process (the SDK's singletons too), the game launched, the engine's Init done. */
	public static Activity start() throws IOException
	{
		// The SDK keeps its state in static fields. Each entry is a class under
		// com.meltavex.mobile.rmsdk and a field, split at '#', and clearing them all makes start
		// act like a new process.
		for (String field : new String[] { "core.RMConnectCenter#mInstance", "oauth.auth.RenRenOAuth#mInstance",
				"core.AccessTokenManager#gAccessTokenManager", "core.AccessTokenManager#mUid",
				"oauth.beanrequest.BeanRequest#mInstance", "core.httpclient.RenRenHttpClient#mInstance",
				"core.utils.EnvironmentUtil#gEnvironment", "core.errorhandler.ServerErrorUtils#gServerErrorUtils",
				"component.share.utils.CacheManager#mInstance", "core.utils.ToastUtils#mInstance",
				"core.utils.StatUtil#requesting", "component.share.ShareActivity#sShowing" })
		{
			String[] parts = field.split("#");
			reset("com.meltavex.mobile.rmsdk." + parts[0], parts[1]);
		}
		reset(RenrenAndroidGLSocialLib.class.getName(), "s_bIsShareRequest");
		// The server and its users are made once per JVM and shared by every test. Users and
		// tokens that a test adds stay for later tests.
		if (server == null)
		{
			server = RestServer.start();
			server.addUser(ME, "Li Lei", 1);
			server.addUser(7, "Han Meimei", 0);
			server.addUser(8, "Zhang San", 1);
			server.befriend(ME, 7);
			server.befriend(ME, 8);
			server.useApp(7, "1001");
		}
		// Set before launch and Init so the SDK's REST calls go to this server.
		System.setProperty("rmsdk.rest.url", server.baseUrl() + "/restserver.do");
		Activity game = launch();
		RenrenAndroidGLSocialLib.SetApiKey("key");
		RenrenAndroidGLSocialLib.SetAppSecret("secret");
		RenrenAndroidGLSocialLib.SetAppId("1001");
		// Cleared so the wait below sees the handler set by this Init's thread, not one left from
		// an earlier start.
		RenrenAndroidGLSocialLibThread.m_handler = null;
		RenrenAndroidGLSocialLib.Init();
		// Waits up to 100 pauses, about 2 s, and returns even if the handler never appears.
		for (int i = 0; i < 100 && RenrenAndroidGLSocialLibThread.m_handler == null; i++)
		{
			pause();
		}
		return game;
	}

	/** Login as the page would end it: the redirect with a token for ME; returns the engine's answer. */
	public static String login(Activity game, String token)
	{
		GameRun.clearEngineLog();
		RenrenAndroidGLSocialLib.Login();
		ShadowActivity.IntentForResult request = nextStarted(game);
		assertEquals(OAuthActivity.class.getName(), request.intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(OAuthActivity.class, request.intent).setup().get();
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// A null token ends the page at the cancel address. Otherwise the redirect carries the
		// token and scope, as a successful page would.
		String url = token == null ? "http-renren://cancel.tk/" : "http://oaks.tk/?access_token=" + token + "&scope=read_user";
		// The page reacts to the URL in onPageStarted, so nothing has to be loaded.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		// Results are not passed between activities on their own here, so the page's result is
		// handed to the game by hand.
		deliver(game, request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return awaitEngine("RenrenAndroidGLSocialLib.nativeOnRR");
	}

	/** The game as Android starts it. */
	static Activity launch()
	{
		return GameRun.launch();
	}

	/** Android hands the result of an activity that the game started back to the game. */
	static void deliver(Activity game, ShadowActivity.IntentForResult request, int resultCode, Intent data)
	{
		shadowOf(game).receiveResult(request.intent, resultCode, data);
	}

	/** The next activity started for a result, waited for while the lib's threads run. */
	public static ShadowActivity.IntentForResult nextStarted(Activity activity)
	{
		// Waits up to 500 pauses of at least 20 ms each, about 10 s, before failing.
		for (int i = 0; i < 500; i++)
		{
			ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
			if (request != null)
			{
				return request;
			}
			pause();
		}
		fail("no activity started");
		return null;
	}

	/** The first engine line with the prefix, waited for while the SDK's threads run. */
	static String awaitEngine(String prefix)
	{
		// The whole log is scanned each time and the first match wins, so lines from earlier calls
		// must be cleared first.
		for (int i = 0; i < 500; i++)
		{
			for (String line : GameRun.engineLog())
			{
				if (line.startsWith(prefix))
				{
					return line;
				}
			}
			pause();
		}
		fail("the engine heard no " + prefix + ": " + GameRun.engineLog());
		return null;
	}

	public static void pause()
	{
		// Runs main-looper work that other threads queued, sleeps so they can go on, then runs
		// what they posted meanwhile.
		shadowOf(Looper.getMainLooper()).idle();
		try
		{
			Thread.sleep(20);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void reset(String className, String name)
	{
		try
		{
			Field f = Class.forName(className).getDeclaredField(name);
			f.setAccessible(true);
			// Booleans are reset to false and everything else to null, so only boolean or
			// reference fields can be listed.
			f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == Boolean.class ? Boolean.FALSE : null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
