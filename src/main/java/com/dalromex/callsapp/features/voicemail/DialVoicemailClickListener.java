/*
 * Dials the voicemail box on click. The stored number is appended to the "950msg" prefix to form a
 * SipUri, which is handed to VippieApplication.handleUri with the application context and then
 * recycled.
 */
package com.dalromex.callsapp.features.voicemail;

import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;

final class DialVoicemailClickListener implements View.OnClickListener 
{
	final MessageDetails details;
	final String number;
	
	DialVoicemailClickListener(MessageDetails details, String number)
	{
		this.details = details;
		this.number = number;
	}
	
	@Override
	public final void onClick(View v)
	{
		SipUri uri = SipUri.create("950msg" + number, "", "950msg", "");
		VippieApplication.handleUri(details.getApplicationContext(), uri, 1);
		uri.recycle();
	}
}
