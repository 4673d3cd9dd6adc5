package com.dalromex.callsapp.widget;

import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Rebuilds the container's children from the list's adapter whenever the adapter's data changes.
 */
public final class AdapterDataObserver extends DataSetObserver {

	final LinearListView list;
	final ViewGroup container;

	AdapterDataObserver(LinearListView list, ViewGroup container) {
		this.list = list;
		this.container = container;
	}

	@Override
	public final void onChanged() {
		container.removeAllViews();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
	}

	@Override
	public final void onInvalidated() {
		container.removeAllViews();
	}
}
