package com.dalromex.callsapp.push.c2dm;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Registers the app for push with the system's C2DM service, and turns the push receiver on or off.
 */
public final class C2DMRegistrar {

	/**
	 * The service answers with a REGISTRATION broadcast that carries the registration id.
	 */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	public static void setEnabled(Context context, boolean enabled) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, C2DMBroadcastReceiver.class),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
