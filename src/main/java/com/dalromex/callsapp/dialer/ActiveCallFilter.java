/*
 * Reports whether the calling screen's current call is with a given number, by comparing that
 * number with the user part of the call's URI.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.contacts.AvatarValidator;
import com.jalvatra.sip.Call;

final class ActiveCallFilter implements AvatarValidator {

	final NewCallingActivity activity;
	private String number;

    public ActiveCallFilter(NewCallingActivity activity, String number) {
    	this.activity = activity;
    	this.number = number;
    }
    
	@Override
	public final boolean isValid() {
		Call activeCall = activity.getCurrentCall();
		if (activeCall != null) {
			String otherNum = activeCall.getUri().getUser();
			// This is an exact string match, and the number must be non-null because equals is
			// called on it.
			return number.equals(otherNum);
		}
		return false;
	}
}
