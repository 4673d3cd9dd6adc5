/*
 * Click handler for the mic button: it flips the microphone mute setting in the contacts manager,
 * then redraws the icon through the owning group.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

final class ToggleMicListener implements View.OnClickListener {
	final OutgoingCallButtons owner;
	
	ToggleMicListener(OutgoingCallButtons owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			ContactsManager sipAccount = owner.getSipAccount();
			// The new value is the opposite of the current one, for example muted true becomes
			// false.
			boolean muted = !sipAccount.isMicrophoneMuted();

			sipAccount.setMicrophoneMuted(muted);

			owner.refreshMicIcon();
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error toggling mic mute: " + e);
		}
	}
}
