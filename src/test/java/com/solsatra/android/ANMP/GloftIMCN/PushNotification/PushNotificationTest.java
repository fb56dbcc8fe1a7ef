/*
 * Robolectric tests of the push code in C2DMAndroidUtils and C2DMReceiver, run against a local
 * PandoraServer that is started once for the class and named through the pandora.service.url
 * property. Local pushes become alarms that a boot re-arms and that fire as notifications. deliver
 * hands C2DM intents to the service that the manifest names. Credential results are read from the
 * nativeCallBack lines in GameRun's engine log, which awaitCallBack polls, and server-side pushes
 * are checked among the messages the server received.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.solsatra.android.ANMP.GloftIMCN.GameActivity;
import com.solsatra.android.ANMP.GloftIMCN.GameRun;

import example.pandora.PandoraServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * Shared by every test; each launch points the property at it again, because some tests change
	 * the property.
	 */
	static PandoraServer server;
	GameActivity game;
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PandoraServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void launch() {
		// A new process: the push statics start over, as after Android's process start.
		C2DMAndroidUtils.isGoogleTokenOK = false;
		// Fresh arrays drop the flags and error codes a previous test left; the error array has
		// one slot for each request constant, such as REQUEST_GOOGLE_TOKEN.
		C2DMAndroidUtils.mJanusTokenOK = new boolean[2];
		C2DMAndroidUtils.mErrorCode = new int[C2DMAndroidUtils.REQUEST_COUNT];
		C2DMReceiver.mIds = null;
		// Set before the launch, since the push code reads the service URL from this property.
		System.setProperty("pandora.service.url", server.url());
		app = RuntimeEnvironment.getApplication();
		game = GameRun.launch();
	}

	@Test
	public void localPushFiresSilentlyInDontDisturbTimeAndComesBackAfterBoot() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The window runs from the current hour to the next, so the present moment falls inside
		// it.
		C2DMAndroidUtils.SetDontDisturbTime(hour, hour + 1);
		C2DMAndroidUtils.SetDontDisturbEnable(true);
		assertTrue(C2DMAndroidUtils.IsDontDisturbEnable());
		String id = C2DMAndroidUtils.SendPushToMyself(push("subject", "Farm", "body", "Crops are ready", "type", "info"), "3600", "", false);
		assertTrue(id, id.startsWith("PN_LID_"));

		// The device reboots: its alarms are gone until the receiver arms the saved ones again.
		ScheduledAlarm armed = alarms().getNextScheduledAlarm();
		// getNextScheduledAlarm also removes the alarm from the shadow, standing for the alarms
		// lost in the reboot. The trigger time should be 3600 s, or 3,600,000 ms, from now, give
		// or take a minute.
		assertTrue(Math.abs(armed.triggerAtTime - System.currentTimeMillis() - 3600000) < 60000);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// idle lets the broadcast reach its receiver on the main looper.
		idle();
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The saved alarm comes back at its first trigger time, not an hour after the boot.
		assertEquals(armed.triggerAtTime, alarm.triggerAtTime);

		alarms().fireAlarm(alarm);
		idle();
		Notification shown = onlyNotification();
		assertEquals("Farm", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Crops are ready", shown.extras.getString(Notification.EXTRA_TEXT));
		// No default sound or vibration is set, since the push fired inside the do-not-disturb
		// window.
		assertEquals(0, shown.defaults);
		// Shown once: the fired alarm is forgotten, so a later boot does not arm it again.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void dontDisturbWindowWrapsPastMidnight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		C2DMAndroidUtils.SetDontDisturbEnable(true);
		// Worked example at 10 h: the window 11 to 10 leaves 10 outside, so the end hour is
		// excluded. The window 10 to 9 wraps past midnight, and its start hour counts.
		C2DMAndroidUtils.SetDontDisturbTime((hour + 1) % 24, hour);
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
		C2DMAndroidUtils.SetDontDisturbTime(hour, (hour + 23) % 24);
		assertTrue(C2DMAndroidUtils.IsDontDisturbeTime());
		C2DMAndroidUtils.SetDontDisturbEnable(false);
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
	}

	@Test
	public void deletePushCancelsALocalPushBeforeAnyCredential() {
		String id = C2DMAndroidUtils.SendPushToMyself(push("body", "Later", "type", "launch"), "60", "", false);
		// One push was found and removed, and its alarm went with it, without any credential
		// having been set.
		assertEquals(1, C2DMAndroidUtils.DeletePush(id, false));
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void disablingStopsNotificationsAndCancelsLocalPushes() throws Exception {
		C2DMAndroidUtils.SendPushToMyself(push("body", "Later", "type", "info"), "60", "", false);
		// peek leaves the alarm in the shadow, so its PendingIntent can still be sent after the
		// cancel.
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		C2DMAndroidUtils.SetEnable(false);
		assertFalse(C2DMAndroidUtils.IsEnable());
		assertEquals(0, alarms().getScheduledAlarms().size());
		// Neither firing the cancelled alarm by hand nor delivering a C2DM message shows anything
		// while pushes are disabled.
		alarm.operation.send();
		deliver(message("id", "m-off", "body", "Hello", "type", "info"));
		idle();
		assertEquals(0, notifications().getAllNotifications().size());
		C2DMAndroidUtils.SetEnable(true);
		assertTrue(C2DMAndroidUtils.IsEnable());
	}

	@Test
	public void localPushWithUnknownTypeIsStillShown() {
		C2DMAndroidUtils.SendPushToMyself(push("body", "No type"), "60", "", false);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		Notification shown = onlyNotification();
		assertEquals("No type", shown.extras.getString(Notification.EXTRA_TEXT));
		// Android's PendingIntent needs an intent (Robolectric's would take none).
		assertNotNull(shadowOf(shown.contentIntent).getSavedIntent());
	}

	@Test
	public void c2dmRegistersOnTheGamePathAndMessagesBecomeNotifications() {
		String registration = register();
		assertEquals(registration, C2DMAndroidUtils.GetRegistrationID());
		assertEquals("android:" + registration, C2DMAndroidUtils.GetTokenID());
		assertEquals(0, C2DMAndroidUtils.GetStatus(false) & 1);

		deliver(message("id", "m1", "title", "Gift", "body", "A friend sent you a gift", "type", "play", "reply_to", "facebook:bob"));
		// The same id is delivered twice; onlyNotification below proves that the repeat is not
		// shown again.
		deliver(message("id", "m1", "title", "Gift", "body", "A friend sent you a gift", "type", "play", "reply_to", "facebook:bob"));
		Notification shown = onlyNotification();
		assertEquals("Gift", shown.extras.getString(Notification.EXTRA_TITLE));
		// This push asks for the default sound, unlike the one fired in the do-not-disturb window
		// in the first test.
		assertTrue((shown.defaults & Notification.DEFAULT_SOUND) != 0);

		// The player taps it: the game comes forward with the push's data.
		C2DMAndroidUtils.ResetNotificationStatus();
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		// The tap's saved intent reaches the running game as a new intent, as when Android brings
		// the game forward.
		new Instrumentation().callActivityOnNewIntent(game, tap);
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals("facebook:bob", C2DMAndroidUtils.GetUserID());
		// Type play sets pn_goto_multiplayer and leaves pn_launch_game at 0.
		assertEquals(1, C2DMAndroidUtils.GetBundleData().getInt("pn_goto_multiplayer"));
		assertEquals(0, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
		assertTrue(C2DMAndroidUtils.isAutostart());
		C2DMAndroidUtils.ResetNotificationStatus();
		assertEquals(0, C2DMAndroidUtils.HasPushNotification());

		Intent error = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName());
		deliver(error.putExtra("error", "ACCOUNT_MISSING"));
		// A REGISTRATION intent carrying error ACCOUNT_MISSING is stored as code 2002 for the
		// Google token request.
		assertEquals(2002, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_GOOGLE_TOKEN));
	}

	@Test
	public void credentialsReachTheEngineAndPushesGoThroughTheServer() throws Exception {
		register();
		GameRun.clearEngineLog();
		C2DMAndroidUtils.SetOfflineDeviceCredential();
		// Each credential call answers through nativeCallBack. The first number differs by call (0
		// for the offline device, 1 for the user, 4 for logout here), and the second is 0 on
		// success.
		awaitCallBack("0 0");
		assertEquals(4, C2DMAndroidUtils.GetStatus(true));
		C2DMAndroidUtils.SetUserCredential("alice", "facebook-token");
		awaitCallBack("1 0");
		assertEquals(0, C2DMAndroidUtils.GetStatus(true));

		String sent = C2DMAndroidUtils.SendPush(push("username", "facebook:alice", "body", "Your turn", "gift", "5"), "0", "", false);
		// The last message the server received is this push, with its id and extras as sent.
		Map<String, String> message = server.messages().get(server.messages().size() - 1);
		assertEquals(sent, message.get("id"));
		assertEquals("Your turn", message.get("body"));
		assertEquals("5", message.get("gift"));
		// A user unknown to the server gives "e" and error 4001 for the send request.
		assertEquals("e", C2DMAndroidUtils.SendPush(push("username", "facebook:nobody", "body", "Hi"), "0", "", false));
		assertEquals(4001, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_SEND_PUSH));

		// Pushes to oneself beyond a day go to the server; deleting or disabling takes them back.
		String later = C2DMAndroidUtils.SendPushToMyself(push("body", "Come back", "type", "launch"), "172800", "back", false);
		String other = C2DMAndroidUtils.SendPushToMyself(push("body", "Still here?", "type", "launch"), "259200", "again", false);
		// 172800 s is two days, and the server keeps the delay as the string that was sent.
		assertEquals("172800", find(later).get("delay"));
		assertEquals(1, C2DMAndroidUtils.DeletePush(later, false));
		assertEquals(null, find(later));
		assertNotNull(find(other));
		C2DMAndroidUtils.SetEnable(false);
		assertEquals(null, find(other));

		C2DMAndroidUtils.LogoutUserCredential();
		awaitCallBack("4 0");
	}

	@Test
	public void aFailedRequestReportsAndIsRetriedByAlarm() throws Exception {
		register();
		GameRun.clearEngineLog();
		// Port 1 on the local host takes no connections, so the request fails.
		System.setProperty("pandora.service.url", "http://127.0.0.1:1");
		C2DMAndroidUtils.SetOfflineDeviceCredential();
		// The failure shows as -1 in the callback and as error 9999 for the device credential
		// request.
		awaitCallBack("0 -1");
		assertEquals(9999, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.REQUEST_DEVICE_CREDENTIAL));
		// The right server is named again before the retry alarm fires, so the retry can succeed.
		System.setProperty("pandora.service.url", server.url());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
		// The retry is scheduled more than 15 s after the failure.
		assertTrue(retry.triggerAtTime - System.currentTimeMillis() > 15000);
		alarms.fireAlarm(retry);
		idle();
		awaitCallBack("0 0");
	}

	@Test
	public void aLocatorErrorIsNotKeptAsTheServiceHost() {
		System.setProperty("pandora.service.url", server.url() + "/down");
		// With the locator at /down, the host lookup gives null. The token request below then
		// succeeds once the right URL is set, so the error was not kept as the host.
		assertEquals(null, C2DMAndroidUtils.GetPandoraURLService("auth"));
		System.setProperty("pandora.service.url", server.url());
		assertTrue(C2DMAndroidUtils.GetJanusToken("player", "player", "android").length() > 0);
	}

	String register() {
		// Skips services started for other purposes until the C2DM registration request.
		Intent request = shadowOf(app).getNextStartedService();
		while (request != null && !"com.google.android.c2dm.intent.REGISTRATION".equals(request.getAction())) {
			request = shadowOf(app).getNextStartedService();
		}
		assertNotNull("no C2DM registration requested", request);
		// The app's own request is handed back to the manifest's receiver service, and its
		// registration_id extra is the ID the test then expects the app to report.
		deliver(request);
		return request.getStringExtra("registration_id");
	}

	// Android's part: the intent goes to the service that the manifest names for it.
	void deliver(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		try {
			Class<? extends C2DMBaseReceiver> service = Class.forName(info.serviceInfo.name).asSubclass(C2DMBaseReceiver.class);
			// create runs onCreate; startCommand then runs onStartCommand with flags 0 and start
			// id 1.
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	Intent message(String... pairs) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		return intent.putExtras(push(pairs));
	}

	/**
	 * Pairs alternate key and value, so push("body", "Hi") gives a bundle holding body=Hi; an odd
	 * count throws on the last key's missing value.
	 */
	static Bundle push(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			bundle.putString(pairs[i], pairs[i + 1]);
		}
		return bundle;
	}

	/**
	 * Searches every message the server received, in order, and gives null when none has the id,
	 * as after a delete.
	 */
	static Map<String, String> find(String id) {
		for (Map<String, String> message : server.messages()) {
			if (message.get("id").equals(id)) {
				return message;
			}
		}
		return null;
	}

	static void awaitCallBack(String result) throws InterruptedException {
		// The trailing space stops "0 -1" from matching a line that reads "0 -10".
		String line = "C2DMAndroidUtils.nativeCallBack " + result + " ";
		// Polls up to 200 times with 50 ms between tries, about 10 s, idling the main looper each
		// round so that posted callbacks run.
		for (int i = 0; i < 200; i++) {
			for (String logged : GameRun.engineLog()) {
				if (logged.startsWith(line)) {
					return;
				}
			}
			Thread.sleep(50);
			idle();
		}
		throw new AssertionError("no " + line + " in " + GameRun.engineLog());
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	Notification onlyNotification() {
		List<Notification> all = notifications().getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so that posted work such as receivers finishes
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
