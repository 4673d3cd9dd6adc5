/*
 * Applies a call state broadcast to its SipCall: the raw state goes through updateState, the
 * status code is stored, and one status code also launches an activity. The call state receiver
 * creates it, and the manager runs it as a CallAction.
 */
package com.dalromex.callsapp.sip;

import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.push.PushNotificationActivity;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class CallStateChangeAction implements CallAction {
	
	final SipCallsManager mManager;
	private int pjsipState;
	private int statusCode;
	private String statusInfo;
	
	public CallStateChangeAction(SipCallsManager manager, int internalState, int status, String description) {
		mManager = manager;
		pjsipState = internalState;
		statusCode = status;
		statusInfo = description;
	}
	
	@Override
	public final void handle(Call call) {
		Logger.verbose(String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s", call, SipCall.stateName(pjsipState), statusCode, statusInfo));
		SipCall c = (SipCall) call;
		c.updateState(pjsipState);
		c.setStatusCode(statusCode);
		switch (statusCode) {
			case 402: // opens the push notification screen
				final Intent pushIntent = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
				// NEW_TASK is required because the activity is started from the application
				// context, not from an activity.
				pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pushIntent.setAction("ACTION_PUSH_NOTIFICATION_INTENT");
				pushIntent.putExtra("push_notification_type", 4);
				VippieApplication.getAppContext().startActivity(pushIntent);
				break;
			default:
				break;
		}
	}

}
