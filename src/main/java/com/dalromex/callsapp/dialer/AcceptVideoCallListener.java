/*
 * Click handler for the accept-with-video button: it answers the captured call through the owning
 * group's calls manager with the second argument set to true, and logs any failure instead of
 * propagating it.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class AcceptVideoCallListener implements View.OnClickListener {
	final IncomingCallButtons owner;
	final Call call;
	
	AcceptVideoCallListener(IncomingCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			owner.getSipCall().answer(call, true);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error accepting video call: " + e);
		}
	}
}
