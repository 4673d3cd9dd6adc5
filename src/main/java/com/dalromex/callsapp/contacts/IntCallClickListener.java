/*
 * Handles the int-call button and row. It builds a SipUri whose user is the normalized user part
 * prefixed with "int", keeping the stored host and port. In transfer mode the URI only gets a host
 * added and is returned under the "uri" extra with RESULT_OK before the activity finishes.
 * Otherwise it is dialed directly.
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
import com.jalvatra.util.Uri;

final class IntCallClickListener implements View.OnClickListener {
	
	final TypedUri contact;
	final NumbersAdapter adapter;
	
	IntCallClickListener(NumbersAdapter adapter, TypedUri contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent;
		Uri uriToParse = contact.getUri();
		// Only the user part is normalized, while host and port are copied unchanged. For example,
		// a user that normalizes to 4812345 yields the first argument int4812345 with 4812345 as
		// the third.
		String normalized = SipContactsSyncManager.normalizeNumber(uriToParse.getUser());
		
		SipUri uri = SipUri.create("int" + normalized, uriToParse.getHost(), normalized,
				uriToParse.getPort());
		if(adapter.transferMode) {
			uri = VippieApplication.addHostToUri(uri);
			
			Logger.debug("ContactInfoActivity: transfer to gsm: " + uri.toString());
			
			Logger.info(String.format("Returning uri: %s", uri));
			
			intent = new Intent();
			intent.putExtra("uri", uri);
			
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		}
		else {
			VippieApplication.callDirect(uri);
		}
	}
	
}
