/*
 * Turns a tap in one page grid into an emoticon selection. It reads the emoticon from that grid's
 * own page adapter, then reads the pager adapter's listener at that moment and calls it if set.
 * Because the field is read on every click, a changed or cleared listener applies to pages already
 * built.
 */
package com.dalromex.callsapp.messages.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dalromex.callsapp.messages.Emoticon;

final class PageItemClickListener implements AdapterView.OnItemClickListener {

	final EmotIconsPagerAdapter pagerAdapter;

	PageItemClickListener(EmotIconsPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is relative to the page; the page adapter adds its start offset to find the
		// emoticon.
		Emoticon emot = (Emoticon) parent.getAdapter().getItem(position);
		
		final OnEmotIconSelectedListener listener = pagerAdapter.listener;
		
		if (listener != null) {
			listener.onEmotIconSelected(emot);
		}
		
	}

}
