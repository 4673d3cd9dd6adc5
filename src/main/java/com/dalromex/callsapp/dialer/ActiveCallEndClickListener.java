/*
 * Hangs up the call captured when the listener was built, through ActiveCallContentView.endCall,
 * which logs failures instead of throwing.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;

final class ActiveCallEndClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;
	final Call call;

	ActiveCallEndClickListener(ActiveCallContentView owner, Call call) {
		this.owner = owner;
		this.call = call;
	}

	public final void onClick(View v) {
		ActiveCallContentView.endCall(owner, call);
	}
}
