/*
 * Click handler for the retry button: it hangs up the failed call, then dials the same URI again
 * with the same video request.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class RetryCallListener implements View.OnClickListener {
	final RetryCallButtons owner;
	final Call call;
	
	RetryCallListener(RetryCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			// Hang-up runs first; if it throws, the catch skips the new call.
			owner.getSipCall().hangUp(call);
			owner.getSipCall().makeCall(call.getUri(), call.isVideoRequested());
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error retrying call: " + e);
		}
	}
}
