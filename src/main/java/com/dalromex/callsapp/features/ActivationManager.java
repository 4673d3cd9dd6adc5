package com.dalromex.callsapp.features;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.activation.ActivationEvent;

/**
 * Follows the account's activation: its first successful SIP registration is kept in the
 * settings as the account having registered.
 */
public final class ActivationManager {

	public final void dispatchEvent(ActivationEvent event) {
		if (event == ActivationEvent.ON_SIP_REGISTRATION && !VippieApplication.getSettings().isRegistered()) {
			VippieApplication.getSettings().markRegistered();
		}
	}
}
