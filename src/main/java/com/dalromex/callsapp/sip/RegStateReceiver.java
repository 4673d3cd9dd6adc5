/*
 * Passes the registration state code and its info strings from the intent extras on to
 * SipManager.onRegistrationState.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegStateReceiver extends BroadcastReceiver
{
	final SipManager manager;
	
	RegStateReceiver(SipManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// If the int extra is missing, Bundle.getInt gives 0.
		int regState = intent.getExtras().getInt("EXTRA_REGSTATE");
		String[] info = intent.getExtras().getStringArray("EXTRA_REGSTATE_INFO");
		manager.onRegistrationState(regState, info);
	}
}
