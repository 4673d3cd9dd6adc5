package com.dalromex.callsapp.push.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.push.VippiePushReceiver;
import com.jalvatra.util.Logger;

/**
 * Base of the push receiver. handleIntent hands C2DM's broadcasts to the app's receiver: a
 * REGISTRATION with an id, an unregistration or an error, or a RECEIVE with a message. The last
 * registration id is kept in the "com.google.android.c2dm" preferences under "dm_registration".
 */
public abstract class C2DMBaseReceiver extends BroadcastReceiver {

	private final String senderId;

	public C2DMBaseReceiver(String senderId) {
		this.senderId = senderId;
	}

	public static void handleIntent(Context context, Intent intent) {
		C2DMBaseReceiver receiver = new VippiePushReceiver();
		receiver.dispatch(context, intent);
	}

	private void dispatch(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			if (intent.getStringExtra("error") != null) {
				Logger.warn("C2DM registration error for sender " + senderId + ": " + intent.getStringExtra("error"));
				onError();
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context);
			} else if (registrationId != null) {
				onRegistered(context, registrationId);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(intent);
		}
	}

	public abstract void onError();

	protected abstract void onMessage(Intent intent);

	public void onRegistered(Context context, String registrationId) {
		context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("dm_registration", registrationId)
				.commit();
	}

	public void onUnregistered(Context context) {
		context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().remove("dm_registration").commit();
	}
}
