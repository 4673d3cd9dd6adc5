/*
 * Passes taps in the emoticon grid to the picker's listener, looking the emoticon up by position
 * in the picker's adapter and doing nothing when no listener is set.
 */
package com.dalromex.callsapp.messages.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dalromex.callsapp.messages.Emoticon;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {

	final EmotIconsPicker picker;

	PickerItemClickListener(EmotIconsPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Emoticon emot = (Emoticon) picker.adapter.getItem(position);
		
		// Read on each click, so the listener in force at tap time is the one called.
		final OnEmotIconSelectedListener listener = picker.listener;
		
		if (listener != null) {
			listener.onEmotIconSelected(emot);
			
		}
		
	}

}
