/*
 * Holds the XMPP click handler and the contact for the XMPP contact delete confirmation dialog,
 * and receives that dialog's button click.
 */
package com.dalromex.callsapp.contacts;

import android.content.DialogInterface;

import com.dalromex.callsapp.service.xmpp.XmppContact;

final class XmppContactDeleteListener implements DialogInterface.OnClickListener
{
	final XmppContactClickHandler handler;
	final XmppContact contact;
	
	XmppContactDeleteListener(final XmppContactClickHandler handler, final XmppContact contact) {
		this.handler = handler;
		this.contact = contact;
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
	}
}
