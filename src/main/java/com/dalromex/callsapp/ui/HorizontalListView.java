package com.dalromex.callsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dalromex.callsapp.widget.LinearListView;

/**
 * A row of the adapter's views; a click on one reports its position and id to the item click
 * listener (with no AdapterView, so the parent argument is null).
 */
public class HorizontalListView extends LinearListView implements View.OnClickListener {

	private AdapterView.OnItemClickListener itemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public final void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		child.setOnClickListener(this);
		super.addView(child, index, params);
	}

	@Override
	public final void onClick(View view) {
		int position = indexOfChild(view);
		if (itemClickListener != null && position >= 0) {
			itemClickListener.onItemClick(null, view, position, getAdapter().getItemId(position));
		}
	}
}
