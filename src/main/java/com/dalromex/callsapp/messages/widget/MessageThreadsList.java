/*
 * A ListView that owns a MessageThreadsAdapter and forwards thread updates, clearing, counting and
 * lookups to it. On detach it drops its item listeners, unbinds the adapter, releases it and sets
 * the field to null. setListener checks for that null before passing on the avatar loader.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dalromex.callsapp.util.BitmapCallback;
import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

public class MessageThreadsList extends ListView {

	/**
	 * Java field initialisers run after the ListView constructor, so getContext already returns
	 * the context here.
	 */
	private MessageThreadsAdapter adapter = new MessageThreadsAdapter(getContext());
	
	public MessageThreadsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	public final void updateThreads(int type, Vector threads) {
		adapter.updateThreads(type, threads);
	}
	
	public final void clearThreads() {
		adapter.clearThreads();
	}
	
	public final int getThreadCount() {
		return adapter.size();
	}
	
	public final MessageThread getThread(int index) {
		return (MessageThread) adapter.getItem(index);
	}
	
	/**
	 * Rebinds the visible rows after threads change in place without a new updateThreads call.
	 */
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	public final void setListener(BitmapCallback listener) {
		if (adapter != null) {
			adapter.setAvatarLoader(listener);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		setOnItemClickListener(null);
		setOnItemLongClickListener(null);
		setOnItemSelectedListener(null);
		setAdapter(null);
		
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		
		super.onDetachedFromWindow();
	}
	
}
