/*
 * Shows one page's slice of a shared emoticon array as square image cells. The pager adapter
 * creates one instance per page, passing the page's start offset and the page capacity. Positions
 * are shifted by that start, and the last page shrinks to whatever is left. Each cell is the icon
 * size plus the padding on both sides.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalromex.callsapp.messages.Emoticon;

/**
 * Adapter for single page in pager adapter.
 */
final class EmotIconsPageAdapter extends BaseAdapter {

	private Emoticon[] emoticons;
	private int start;
	private int count;
	private Context context;
	private int iconSize;
	private int padding;
	private int cellSize;
	
	public EmotIconsPageAdapter(Context context, Emoticon[] emoticons, int start, int count, int iconSize, int padding) {
		this.emoticons = emoticons;
		this.start = start;
		this.count = count;
		this.context = context;
		this.iconSize = iconSize;
		this.padding = padding;
		// For example, an icon size of 32 and padding of 4 give a 40-pixel cell.
		this.cellSize = iconSize + padding * 2; 
	}
	
	@Override
	public final int getCount() {
		// Caps the final page at what remains: 50 emoticons, start 48 and count 24 give 2 cells.
		return Math.min(count, emoticons.length - start);
	}

	@Override
	public final Object getItem(int position) {
		// Page-relative positions map into the shared array, so page position 0 is the emoticon at
		// start.
		return emoticons[start + position]; 
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView img;
		
		if (convertView != null) {
			img = (ImageView) convertView;
		}
		else {
			img = new ImageView(context);
		}
		
		Emoticon emot = (Emoticon) getItem(position);
		
		// Size, scaling and padding are set on every bind, so a recycled cell ends up exactly like
		// a new one.
		img.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		img.setImageResource(emot.getIconRes());
		img.setAdjustViewBounds(true);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setPadding(padding, padding, padding, padding);
		
		return img;
	}

}
