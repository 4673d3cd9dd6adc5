/*
 * Dismisses the activity's actions popup when a touch lands outside it.
 */
package com.dalromex.callsapp.messages;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener
{

	ListTouchListener(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
			activity.dismissActionsPopup();
		}

		// Returning false leaves the event unconsumed, so normal touch handling still runs.
		return false;
	}
}
