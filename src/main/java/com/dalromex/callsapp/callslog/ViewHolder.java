/*
 * Caches a list row's child views, looked up once when the row is inflated and stored as its tag;
 * views that a row layout lacks stay null.
 */
package com.dalromex.callsapp.callslog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder pattern used as cached items of list.
 */
public final class ViewHolder {
	public ImageView avatarView;
	public ImageView statusView;	
	public ImageView iconView;
	public TextView nameView;
	public TextView dayView;
	public TextView detailView;
	public TextView timeView;
	final CallsLogBaseAdapter owner;
	
	protected ViewHolder(CallsLogBaseAdapter owner){
		this.owner = owner;
	}
}
