/*
 * LinearLayout fed by an Adapter. setAdapter moves the one AdapterDataObserver from the old
 * adapter to the new one and calls its onChanged at once.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
	Adapter adapter;
	AdapterDataObserver observer = new AdapterDataObserver(this, this);

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// A null adapter throws here, after the old one has already been unregistered.
		adapter.registerDataSetObserver(observer);
		observer.onChanged();
	}

	public final Adapter getAdapter() {
		return adapter;
	}
}
