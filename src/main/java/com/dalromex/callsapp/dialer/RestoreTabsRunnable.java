/*
 * Brings up the tabs activity with the ACTION_RESTORE action from a calling activity, first
 * resetting registration when the SIP manager reports a start from push.
 */
package com.dalromex.callsapp.dialer;

import android.content.Intent;

import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.VippieApplication;

final class RestoreTabsRunnable implements Runnable {
	final BaseCallingActivity activity;
	
	RestoreTabsRunnable(BaseCallingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (VippieApplication.getSipManager().isStartedFromPush()) {
			VippieApplication.resetRegistration();
		}
				
		// Started with FLAG_ACTIVITY_NEW_TASK, which Android's task rules apply to the tabs
		// activity.
		Intent activityIntent = new Intent(activity, DialerTabsActivity.class)
			.setAction("ACTION_RESTORE")
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		;
		
		activity.startActivity(activityIntent);
	}
}
