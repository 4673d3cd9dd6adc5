/*
 * Implements the bitmap callback for a messages list adapter, holding that adapter as its only
 * state.
 */
package com.dalromex.callsapp.messages.widget;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class AdapterBitmapCallback implements BitmapCallback {

	final MessagesListAdapter adapter;

	AdapterBitmapCallback(MessagesListAdapter adapter) {
		this(adapter, (byte)0);
	}

	private AdapterBitmapCallback(MessagesListAdapter adapter, byte b) {
		super();
		this.adapter = adapter;
	}

	/**
	 * The body is empty, so a delivered bitmap triggers no adapter refresh.
	 */
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
	}
}
