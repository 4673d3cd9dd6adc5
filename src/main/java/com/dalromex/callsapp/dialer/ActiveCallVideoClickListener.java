/*
 * Touching the video shows the call controls again and schedules message 1 on the view's handler
 * after 3000 ms. Pending message 1 is removed first, so repeated taps restart the delay instead of
 * stacking messages.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import java.util.concurrent.TimeUnit;

final class ActiveCallVideoClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;

	ActiveCallVideoClickListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.handler.removeMessages(1);
		owner.setViewsVisible(true);
		ActiveCallHideHandler handler = owner.handler;
		handler.sendMessageDelayed(handler.obtainMessage(1, 8, 0), TimeUnit.SECONDS.toMillis(3L));
	}
}
