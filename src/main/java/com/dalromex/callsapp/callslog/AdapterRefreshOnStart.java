/*
 * Runnable that tells the calls log activity's adapter its data changed, so visible rows redraw.
 */
package com.dalromex.callsapp.callslog;

final class AdapterRefreshOnStart implements Runnable {
	final CallsLogListener listener;

	AdapterRefreshOnStart(CallsLogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.adapter.notifyDataSetChanged();
	}
}
