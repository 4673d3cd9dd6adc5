/*
 * Click handler for the speaker button: it flips the speakerphone setting in the contacts manager,
 * then redraws the icon through the owning group.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

final class ToggleSpeakerListener implements View.OnClickListener {
	final OutgoingCallButtons owner;
	
	ToggleSpeakerListener(OutgoingCallButtons owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			ContactsManager sipAccount = owner.getSipAccount();
			// The new value is the opposite of the current one, for example speakerphone on
			// becomes off.
			boolean speakerOn = !sipAccount.isSpeakerphoneOn();

			sipAccount.setSpeakerphoneOn(speakerOn);
			
			owner.refreshSpeakerIcon();
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error toggling speaker: " + e);
		}
	}
}
