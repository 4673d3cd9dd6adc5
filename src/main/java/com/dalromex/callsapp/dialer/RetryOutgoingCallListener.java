/*
 * Click handler bound by the end-only group: it hangs up the captured call and logs any exception.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

final class RetryOutgoingCallListener implements View.OnClickListener {
	final EndOnlyCallButtons owner;
	final Call call;
	
	RetryOutgoingCallListener(EndOnlyCallButtons owner, Call call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			owner.getSipCall().hangUp(call);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error retrying call: " + e);
		}
	}
}
