/*
 * On a tap, logs the click and places a call with call mode 1 through the application's call
 * helper. The SipUri is built from "750" and the call-greeting display name string, with empty
 * values for the other parts.
 */
package com.dalromex.callsapp.features.voicemail;

import android.view.View;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class CallGreetingClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;
	
	CallGreetingClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Logger.debug("Call voicemail button clicked");
		SipUri sipUri = SipUri.create("750", "", activity.getString(R.string.call_greeting_displayname), "");
		VippieApplication.makeCallWithMode(activity.getApplicationContext(), sipUri, 1);
	}
}
