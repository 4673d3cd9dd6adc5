/*
 * Starts a call back to a voicemail's sender. On click it reads the "from" extra of the
 * MessageDetails intent, wraps it in a SipUri and hands it to VippieApplication.handleUri, then
 * recycles the URI.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Context;
import android.view.View;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;

final class CallSenderClickListener implements View.OnClickListener
{
	final Context context;
	final MessageDetails details;
	
	CallSenderClickListener(MessageDetails details, Context context)
	{
		this.details = details;
		this.context = context;
	}

	@Override
	public final void onClick(View v)
	{
		String sipUriString = details.getIntent().getStringExtra("from");
		SipUri uri = SipUri.create(sipUriString, "", sipUriString, "");
		VippieApplication.handleUri(context, uri, 1);
	    uri.recycle();
	}

}
