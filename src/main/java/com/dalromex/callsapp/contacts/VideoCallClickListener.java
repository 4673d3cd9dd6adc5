/*
 * Starts a video call for a service number. The normalized address is the first and third
 * arguments of SipUri.create, and makeCallWithMode is called with mode 2, while the voice call
 * handler uses mode 1. Unlike the voice handler, this one does not check transfer mode.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class VideoCallClickListener implements View.OnClickListener {
	
	final TypedUri contact;
	final NumbersAdapter adapter;
	
	VideoCallClickListener (NumbersAdapter adapter, TypedUri contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		String normalized = SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());				
		
		Logger.debug("Call video na :" + normalized);
		VippieApplication.makeCallWithMode(adapter.context, SipUri.create(normalized, "", normalized, ""), 2);
	}
	
}
