/*
 * Supplies a grid with one ImageView per emoticon, keeping only the first emoticon for each icon
 * resource so no picture appears twice. The de-duplicated array is built once in the constructor
 * from the shared emoticon table and then read by position. New cells take the picker's context;
 * recycled cells only get a new image.
 */
package com.dalromex.callsapp.messages.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalromex.callsapp.messages.Emoticon;
import com.dalromex.callsapp.messages.Emoticons;

import java.util.ArrayList;
import java.util.HashSet;

final class EmotIconsAdapter extends BaseAdapter {
	
	private Emoticon[] emoticons;
	
	final EmotIconsPicker picker;
	
	public EmotIconsAdapter(EmotIconsPicker picker) {
		this.picker = picker;
		this.emoticons = distinctByIcon(Emoticons.getEmoticons());
	}

	/**
	 * Keeps the first emoticon seen for each icon resource, in input order. For example, icons [A,
	 * B, A, C] give [A, B, C], and an empty input gives an empty array.
	 */
	private static Emoticon[] distinctByIcon(Emoticon[] emoticons) {
		
		HashSet<Integer> already = new HashSet<Integer>();
		ArrayList<Emoticon> distinct = new ArrayList<Emoticon>();
		
		for (Emoticon emot : emoticons) {
			Integer iconRes = emot.getIconRes();
			if (!already.contains(iconRes)) {
				already.add(iconRes);
				distinct.add(emot);
			}
		}
		
		Emoticon[] newArray = new Emoticon[distinct.size()];
		distinct.toArray(newArray);
		
		return newArray;
	}

	@Override
	public final int getCount() {
		return emoticons.length;
	}

	@Override
	public final Object getItem(int position) {
		return emoticons[position];
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView img;
		
		// Recycled views come from this same grid, so they are ImageViews made below and can be
		// cast and rebound.
		if (convertView != null) {
			img = (ImageView) convertView;
		}
		else {
			img = new ImageView(picker.getContext());
		}
		
		Emoticon emot = (Emoticon) getItem(position);
		
		img.setImageResource(emot.getIconRes());
		
		return img;
	}

}
