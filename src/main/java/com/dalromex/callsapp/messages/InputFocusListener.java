/*
 * Passes each focus change to the activity's setTyping: true when the view gains focus, false when
 * it loses it.
 */
package com.dalromex.callsapp.messages;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
	
	final MessagesActivity activity;
	
	InputFocusListener(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange( final View view, final boolean focused ) {
		
		activity.setTyping( focused );
	}
}
