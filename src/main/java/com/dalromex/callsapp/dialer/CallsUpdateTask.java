/*
 * Runnable that copies a snapshot of calls and the active call into the calling activity's shared
 * fields, then notifies the activity.
 */
package com.dalromex.callsapp.dialer;

import java.util.Arrays;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class CallsUpdateTask implements Runnable {

    final BaseCallingActivity activity;
    final Call[] calls;
	final Call active;

    CallsUpdateTask(BaseCallingActivity activity, Call[] calls, Call active) {
    	this.activity = activity;
    	this.calls = calls;
    	this.active = active;
    }

    public final void run() {
    	Logger.debug(String.format("SipCallsManagerListener.onCalls: %s active:%s", Arrays.toString(calls), active));
	    // Clearing first makes the list mirror the snapshot exactly, so calls absent from the
	    // array are dropped.
	    activity.calls.clear();
	    for (Call call : calls) {
		    activity.calls.add(call);
		}
	    activity.activeCall = active;
	    // The view refresh and onCallsRemoved run only once views are ready; onCallsAdded runs in
	    // every case, after them.
	    if (activity.viewsReady) {
		    activity.refreshCallViews();
		    activity.onCallsRemoved(calls, active);
	    }
	    activity.onCallsAdded(calls, active);
	}
}
