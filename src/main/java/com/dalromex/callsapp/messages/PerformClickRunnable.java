/*
 * When run, clicks the activity's attach button in code; it does nothing if the button is null.
 */
package com.dalromex.callsapp.messages;

final class PerformClickRunnable implements Runnable
{

	PerformClickRunnable(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final void run(){
		if(activity.attachButton != null)
			activity.attachButton.performClick();
	}
}
