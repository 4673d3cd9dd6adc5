/*
 * Handles the free SMS button and row of a service number. The normalized address is the first and
 * third arguments of SipUri.create, with the other two empty. The URI is logged and passed to
 * handleUri with mode 2 and the adapter's context.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class SmsClickListener implements View.OnClickListener {
	
	final TypedUri contact;
	final NumbersAdapter adapter;
	
	SmsClickListener(NumbersAdapter adapter, TypedUri contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		String normalized = SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());		
		SipUri uri = SipUri.create(normalized,
				"", normalized, "");
		Logger.debug("Sms na :" + normalized);
		VippieApplication.handleUri(adapter.context, uri, 2);
	}
	
}
