/*
 * Background thread that loads the messages for one address into the activity and looks up the
 * contact for that address. It then signals the activity's handler and marks incoming messages as
 * read.
 */
package com.dalromex.callsapp.messages;

import com.dalromex.callsapp.VippieApplication;

// Refresh message list
final class LoadMessagesThread extends Thread
{

	LoadMessagesThread(MessagesActivity activity, int type, String address) {
		this.activity = activity;
		this.mode = 0;
		this.address = address;
	}
	final int mode;
	final MessagesActivity activity;
	final String address;

	@Override
	public final void run()
	{
		activity.messages = activity.messageService.getMessagesByAddress(mode,address);

		// Get contact for specified sip user
		activity.contact = VippieApplication.getContactsManager().findByNumber(address, true);

		// This is sent only after both messages and contact are assigned, so whatever the handler
		// does for message 0 can read both fields.
		activity.handler.sendEmptyMessage(0);
		activity.markIncomingAsRead();
	}
}
