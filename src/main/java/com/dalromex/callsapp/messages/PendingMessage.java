/*
 * Holds an activity, a string kept in the address field and a type number, all as given at
 * construction.
 */
package com.dalromex.callsapp.messages;

final class PendingMessage {
    final MessagesActivity activity;
	public PendingMessage(MessagesActivity activity,String message, int type)
	{
		this.activity = activity;
		this.address = message;
        this.type = type;
	}

	String address;
    private int type;
}
