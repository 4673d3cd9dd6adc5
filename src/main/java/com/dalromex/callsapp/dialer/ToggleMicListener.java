package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.util.Logger;

/**
 * Flips the account's mute state and redraws the mic icon.
 */
final class ToggleMicListener implements View.OnClickListener {
	final OutgoingCallButtons owner;
	
	ToggleMicListener(OutgoingCallButtons owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			SipAccount sipAccount = owner.getSipAccount();
			boolean muted = !sipAccount.isMuted();

			sipAccount.setMuted(muted);

			// The icon is refreshed only after the state changes, so it reflects the new value.
			owner.refreshMicIcon();
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error toggling mic mute: " + e);
		}
	}
}
