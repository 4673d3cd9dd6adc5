/*
 * Handles the free-call button and row for a service number: the address is normalized and used as
 * both the first and third arguments of SipUri.create. In transfer mode the URI is resolved, given
 * a host, and returned to the caller under the "uri" extra with RESULT_OK before the activity
 * finishes. Otherwise a call is placed with mode 1.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class CallClickListener implements View.OnClickListener {
	
	final TypedUri contact;
	final NumbersAdapter adapter;
	
	CallClickListener(NumbersAdapter adapter, TypedUri contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent;
		
		String normalized = SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());				
		SipUri uri = SipUri.create(normalized,
				"", normalized, "");
		// Transfer mode is read from the adapter, which copied it from the activity when it was
		// built.
		if(adapter.transferMode) {
			SipUri calleeUri = VippieApplication.resolveUri(uri);
			uri = VippieApplication.addHostToUri(calleeUri);
			
			Logger.debug("ContactInfoActivity: transfer to voip: " + uri.toString());
			
			Logger.info(String.format("Returning uri: %s", uri));
			
			intent = new Intent();
			intent.putExtra("uri", uri);
			
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		}
		else {
			VippieApplication.makeCallWithMode(adapter.context, SipUri.create(normalized, "", normalized, ""), 1);
		}
	}
	
}
