/*
 * Runnable, posted on unsubscribe, that makes the activity's adapter notify its observers and
 * redraw rows.
 */
package com.dalromex.callsapp.callslog;

final class AdapterRefreshOnStop implements Runnable {
	final CallsLogListener listener;

	AdapterRefreshOnStop(CallsLogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.adapter.notifyDataSetChanged();
	}
}
