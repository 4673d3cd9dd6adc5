/*
 * When run (the calling activity posts it with a delay), it focuses the message field and asks the
 * activity to show the keyboard; it does nothing if the field is null.
 */
package com.dalromex.callsapp.messages;

final class FocusRunnable implements Runnable
{

	FocusRunnable(MessagesActivityCalling activity) {
		this.activity = activity;
	}

	final MessagesActivityCalling activity;

	@Override
	public final void run(){
		if(activity.messageEdit != null){
			activity.messageEdit.requestFocus();
			activity.showKeyboard();
			activity.showKeyboard();
		}
	}
}
