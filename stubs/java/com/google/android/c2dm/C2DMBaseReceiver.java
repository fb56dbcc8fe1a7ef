/*
 * Stand-in for the C2DM client library's base service (com.google.android.c2dm), which no
 * registry serves. It takes Google's REGISTRATION and RECEIVE intents, stores or clears the
 * registration id, and hands them to onRegistered/onUnregistered/onError/onMessage, on the
 * main thread.
 */
package com.google.android.c2dm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class C2DMBaseReceiver extends Service {
	protected final String senderId;

	public C2DMBaseReceiver(String senderId) {
		this.senderId = senderId;
	}

	public abstract void onRegistered(Context context, String registrationId);

	public abstract void onUnregistered(Context context);

	public abstract void onError(Context context, String errorId);

	public abstract void onMessage(Context context, Intent intent);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (C2DMessaging.REGISTRATION_INTENT.equals(intent.getAction())) {
				String error = intent.getStringExtra(C2DMessaging.EXTRA_ERROR);
				String id = intent.getStringExtra(C2DMessaging.EXTRA_REGISTRATION_ID);
				if (error != null) {
					onError(this, error);
				} else if (intent.getStringExtra(C2DMessaging.EXTRA_UNREGISTERED) != null) {
					C2DMessaging.setRegistrationId(this, "");
					onUnregistered(this);
				} else if (id != null) {
					C2DMessaging.setRegistrationId(this, id);
					onRegistered(this, id);
				}
			} else if (C2DMessaging.RECEIVE_INTENT.equals(intent.getAction())) {
				onMessage(this, intent);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
