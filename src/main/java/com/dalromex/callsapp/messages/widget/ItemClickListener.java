/*
 * Captures an attachment name and a list position when bound, and on click passes both to the
 * adapter's openAttachment.
 */
package com.dalromex.callsapp.messages.widget;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final MessagesListAdapter adapter;
	final String name;
	final int position;

	ItemClickListener(MessagesListAdapter adapter, String name, int position) {
		this.adapter = adapter;
		this.name = name;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.openAttachment(name, position);
	}
}
