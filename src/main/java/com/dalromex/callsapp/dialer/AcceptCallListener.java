/*
 * Click handler for an incoming call's accept button: it answers the call it was built with
 * through the owning button group's calls manager, and logs any exception instead of letting it
 * escape the click.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class AcceptCallListener implements View.OnClickListener {
	final IncomingCallButtons owner;
	final Call call;
	
	AcceptCallListener(IncomingCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			// The second argument is false here, where the video accept listener passes true for
			// the same call.
			owner.getSipCall().answer(call, false);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error accepting call: " + e);
		}
	}
}
