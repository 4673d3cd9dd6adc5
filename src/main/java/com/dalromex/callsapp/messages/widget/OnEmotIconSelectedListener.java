/*
 * Callback that both emoticon pickers use to hand the tapped emoticon to their owner.
 */
package com.dalromex.callsapp.messages.widget;

import com.dalromex.callsapp.messages.Emoticon;

public interface OnEmotIconSelectedListener {
	
	public void onEmotIconSelected(Emoticon emoticon);
	
}
