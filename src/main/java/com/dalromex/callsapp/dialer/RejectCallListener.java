/*
 * Click handler for the reject button: it hangs up the incoming call through the owner's calls
 * manager and logs any exception.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class RejectCallListener implements View.OnClickListener {
	final IncomingCallButtons owner;
	final Call call;
	
	RejectCallListener(IncomingCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			owner.getSipCall().hangUp(call);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error accepting call: " + e);
		}
	}
}
