/*
 * Opens messaging for a number through the int route. The normalized address is prefixed with
 * "int" as the first SipUri.create argument, the plain normalized address is the third, and the
 * host and port strings are empty. The URI is passed to openMessagesWithLogin with the adapter's
 * context.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.SipUri;

final class IntSmsClickListener implements View.OnClickListener {
	
	final TypedUri contact;
	final NumbersAdapter adapter;
	
	IntSmsClickListener(NumbersAdapter adapter, TypedUri contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		String normalized = SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());					
		SipUri uri = SipUri.create("int" + normalized,
				"", normalized, "");
		VippieApplication.openMessagesWithLogin(adapter.context, uri);
	}
	
}
