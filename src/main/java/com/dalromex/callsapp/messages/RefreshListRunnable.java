/*
 * When run, shows the attachment popup anchored to the attach button, but only while the activity
 * reports it is connected.
 */
package com.dalromex.callsapp.messages;

final class RefreshListRunnable implements Runnable
{

	RefreshListRunnable(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final void run(){
		if(activity.isConnected())
		{
			activity.showAttachmentPopup(activity.context, activity.attachButton);
		}
	}
}
