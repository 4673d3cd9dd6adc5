/*
 * Click handler for the end button of the outgoing group: it hangs up the captured call through
 * the owner's calls manager and logs any exception.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class EndCallListener implements View.OnClickListener {
	final OutgoingCallButtons owner;
	final Call call;
	
	EndCallListener(OutgoingCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			owner.getSipCall().hangUp(call);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error ending call: " + e);
		}
	}
}
