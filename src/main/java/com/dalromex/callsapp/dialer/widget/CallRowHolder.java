/*
 * Caches the views of one call-list row, so a recycled row can be refilled without looking up its
 * child views again; the adapter creates, fills and reuses it.
 */
package com.dalromex.callsapp.dialer.widget;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

final class CallRowHolder {
	public TextView numberView;
	public TextView stateView;
	public Chronometer timerView;
	public TableRow timerRow;
	public ImageView avatarView;
	public ImageView qualityIndicator;
	
	final CallsListAdapter2 adapter;
	
	CallRowHolder(CallsListAdapter2 adapter) {
		this.adapter = adapter;
		
	}
}
