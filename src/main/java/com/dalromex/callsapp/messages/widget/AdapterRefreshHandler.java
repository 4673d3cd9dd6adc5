/*
 * Turns posted messages into list redraws: what code 0 calls notifyDataSetChanged on the held
 * adapter, and any other code is ignored.
 */
package com.dalromex.callsapp.messages.widget;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler {

	final MessagesListAdapter adapter;

	/**
	 * The no-argument Handler constructor binds to the calling thread's looper, so messages are
	 * handled on the thread that built this object.
	 */
	AdapterRefreshHandler(MessagesListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		MessagesListAdapter adapter = this.adapter;

		switch (msg.what) {
			// Refresh request
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
