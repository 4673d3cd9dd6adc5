/*
 * A messages list adapter that differs from its parent only in the two row layouts it supplies for
 * incoming and outgoing messages.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;

import com.dalromex.callsapp.R;

public final class CallingMessagesAdapter extends MessagesListAdapter {

	public CallingMessagesAdapter(Context context) {
		super(context);
	}

	@Override
	protected final int getIncomingLayout() {
		return R.layout.messages_incoming_list_row_calling;
	}

	@Override
	protected final int getOutgoingLayout() {
		return R.layout.messages_outgoing_list_row_calling;
	}
}
