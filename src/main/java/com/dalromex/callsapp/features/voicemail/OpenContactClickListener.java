/*
 * Opens the contact screen for a voicemail's sender. On click it takes the "from" SIP URI from the
 * MessageDetails intent and starts ContactInfoActivity from that activity, with ACTION_EDIT and
 * the URI as EXTRA_CONTACT_SIP_URI.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactInfoActivity;

final class OpenContactClickListener implements View.OnClickListener
{
	final MessageDetails details;
	
	OpenContactClickListener(MessageDetails details)
	{
		this.details = details;
	}
	
	@Override
	public final void onClick(View v)
	{
        String sipUri = details.getIntent().getStringExtra("from");
    	final VippieApplication app = (VippieApplication) VippieApplication.getAppContext();
		Intent i = new Intent(app, ContactInfoActivity.class);
        i.setAction(Intent.ACTION_EDIT);
        i.putExtra("EXTRA_CONTACT_SIP_URI", sipUri);
        details.startActivity(i);
    }
}
