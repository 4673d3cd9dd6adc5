/*
 * Runnable that refreshes the SIP calls manager and then has the calling screen process one call's
 * status, doing neither while the activity is finishing.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.Call;

final class CallStatusTask implements Runnable {

	final NewCallingActivity activity;
	final Call call;

	CallStatusTask(NewCallingActivity activity, Call call) {
		this.activity = activity;
		this.call = call;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			Account account = VippieApplication.getSipManager();
			// The refresh runs before processCallStatus, so that method sees the refreshed call
			// state.
			account.getCallsManager().refresh();
			activity.processCallStatus(call);
		}
	}
}
