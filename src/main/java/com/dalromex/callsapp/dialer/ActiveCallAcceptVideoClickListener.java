/*
 * Answers the captured call with video by passing true to ActiveCallContentView.acceptCall; a
 * failure is logged there, not thrown.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.Call;

final class ActiveCallAcceptVideoClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;
	final Call call;

	ActiveCallAcceptVideoClickListener(ActiveCallContentView owner, Call call) {
		this.owner = owner;
		this.call = call;
	}

	public final void onClick(View v) {
		ActiveCallContentView.acceptCall(owner, call, true);
	}
}
