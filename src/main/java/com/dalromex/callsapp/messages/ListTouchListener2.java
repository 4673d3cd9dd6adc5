/*
 * Dismisses the attachment popup on an outside touch and always returns false, so the touch is
 * never consumed and the view handles it as usual.
 */
package com.dalromex.callsapp.messages;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener2 implements View.OnTouchListener {
	
	final MessagesActivity activity;
	
	ListTouchListener2(final MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch( final View view, final MotionEvent event ) {
		
		final int event_action = event.getAction();
		if ( event_action == MotionEvent.ACTION_OUTSIDE ) {
			activity.dismissAttachmentPopup();
		}
		return false;
	}
}
