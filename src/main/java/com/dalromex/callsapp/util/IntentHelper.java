package com.dalromex.callsapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.sip.SipUri;

/**
 * Routes the intents that open the tabs: a SENDTO to a number or address opens its chat, a VIEW or
 * CALL of a tel: or sip: address calls it; anything else only opens the tabs.
 */
public final class IntentHelper {

	private final Context context;

	public IntentHelper(Context context) {
		this.context = context;
	}

	/**
	 * Passes the launching intent's action, data and extras on to a tab's intent.
	 */
	public static void copyIntentData(Intent from, Intent to) {
		if (from != null) {
			to.setAction(from.getAction());
			to.setData(from.getData());
			if (from.getExtras() != null) {
				to.putExtras(from.getExtras());
			}
		}
	}

	public static boolean isMessagesAction(String action) {
		return Intent.ACTION_SENDTO.equals(action);
	}

	private static boolean isCallAction(String action) {
		return Intent.ACTION_VIEW.equals(action) || Intent.ACTION_CALL.equals(action)
				|| "android.intent.action.CALL_PRIVILEGED".equals(action);
	}

	public final void handleIntent(Intent intent) {
		Uri data = intent.getData();
		String action = intent.getAction();
		if (data == null || data.getScheme() == null || data.getSchemeSpecificPart() == null) {
			return;
		}
		String scheme = data.getScheme();
		// "smsto://123" and "smsto:123" carry the same number
		String address = data.getSchemeSpecificPart().replaceFirst("^//", "");
		if (isMessagesAction(action)) {
			VippieApplication.handleUri(context, toSipUri(address), 2);
		} else if (isCallAction(action) && ("tel".equals(scheme) || "sip".equals(scheme))) {
			VippieApplication.handleUri(context, toSipUri(address), 1);
		}
	}

	/**
	 * A "user@host" address keeps its host; a number becomes the "int" user on the account's
	 * server, as the dialer calls numbers.
	 */
	private static SipUri toSipUri(String address) {
		int at = address.indexOf('@');
		if (at > 0) {
			String user = address.substring(0, at);
			return SipUri.create(user, address.substring(at + 1), user, "");
		}
		String number = SipContactsSyncManager.normalizeNumber(address);
		return SipUri.create("int" + number, VippieApplication.getSettings().getSipServer(), number, "");
	}
}
