/*
 * Answers the call captured at construction as audio only, by way of
 * ActiveCallContentView.acceptCall, which logs a failure instead of throwing.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;

final class ActiveCallAcceptClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;
	final Call call;

	ActiveCallAcceptClickListener(ActiveCallContentView owner, Call call) {
		this.owner = owner;
		this.call = call;
	}

	public final void onClick(View v) {
		ActiveCallContentView.acceptCall(owner, call, false);
	}
}
