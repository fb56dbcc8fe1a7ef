package com.solsatra.GLSocialLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLibThread;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLibThread;
import com.solsatra.android.ANMP.GloftIMCN.GameActivity;
import com.solsatra.android.ANMP.GloftIMCN.GameRun;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Runs the social libs on the launched game as the engine calls them, and does Android's part. */
public final class SocialRun {
	/**
	 * The positive and negative buttons that tests press on pages and dialogs.
	 */
	public static final int ALLOW = android.R.id.button1, REFUSE = android.R.id.button2;

	/** Launches the game in a new process, in which no Facebook session is active yet. */
	public static GameActivity launch() {
		// The active session is static and would otherwise carry over from an earlier test, so it
		// is cleared before launch.
		Session.setActiveSession(null);
		GameActivity game = GameRun.launch();
		// Launch output is dropped, so later reads see only lines caused afterwards.
		GameRun.clearEngineLog();
		return game;
	}

	/** Waits until the workers have run what was posted to them and the main thread is idle. */
	public static void settle() throws InterruptedException {
		// Three rounds are used because a worker may post to the main thread, which may post back
		// to a worker. A single pass could leave work queued.
		for (int round = 0; round < 3; round++) {
			drain(FacebookAndroidGLSocialLibThread.m_handler);
			drain(SinaWeiboAndroidGLSocialLibThread.m_handler);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void drain(Handler handler) throws InterruptedException {
		// A null handler means the worker has not started.
		if (handler != null) {
			CountDownLatch done = new CountDownLatch(1);
			// The latch runs after everything queued earlier on that handler. The wait is capped
			// at 10 s, and a timeout is not reported.
			handler.post(done::countDown);
			done.await(10, TimeUnit.SECONDS);
		}
	}

	/** Starts a worker as Init does and waits for its handler. */
	public static void init(Runnable init, boolean weibo) throws InterruptedException {
		Handler before = weibo ? SinaWeiboAndroidGLSocialLibThread.m_handler : FacebookAndroidGLSocialLibThread.m_handler;
		init.run();
		// Init replaces the static handler once its thread is ready. This polls every 5 ms for
		// about 5 s, then continues whether or not it changed.
		for (int i = 0; i < 1000 && before == (weibo ? SinaWeiboAndroidGLSocialLibThread.m_handler : FacebookAndroidGLSocialLibThread.m_handler); i++) {
			Thread.sleep(5);
		}
	}

	/**
	 * Android's part for the page that the game asked for with startActivityForResult: builds it
	 * from the intent, presses one of its buttons and hands its result back to the game.
	 */
	public static void answer(GameActivity game, int button) throws Exception {
		settle();
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		// The page class is taken from the intent's component and built with that intent.
		Activity page = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent)
			.setup().get();
		page.findViewById(button).performClick();
		// Hands the page's result code and data back to the game as its activity result.
		shadowOf(game).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		settle();
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs a call, then returns the engine lines that it caused. */
	public static List<String> engine(Step call) throws Exception {
		GameRun.clearEngineLog();
		call.run();
		settle();
		return new ArrayList<String>(GameRun.engineLog());
	}

	/** Launches the game and logs in to Facebook, asking for the given read permissions. */
	public static GameActivity facebookLogin(String permissions) throws Exception {
		GameActivity game = launch();
		init(() -> FacebookAndroidGLSocialLib.Init(false, permissions), false);
		FacebookAndroidGLSocialLib.Login();
		answer(game, ALLOW);
		return game;
	}

	/** Launches the game and logs in to Weibo through single sign-on. */
	public static GameActivity weiboLogin() throws Exception {
		GameActivity game = launch();
		SinaWeiboAndroidGLSocialLib.SetAppId("local-app-key");
		init(SinaWeiboAndroidGLSocialLib::Init, true);
		SinaWeiboAndroidGLSocialLib.Login();
		answer(game, ALLOW);
		return game;
	}
}
