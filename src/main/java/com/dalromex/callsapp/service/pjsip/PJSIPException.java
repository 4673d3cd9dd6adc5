/*
 * Checked exception that PJSIPManager throws when a native wrapper call returns a failing status
 * or id.
 */
package com.dalromex.callsapp.service.pjsip;

public final class PJSIPException extends Exception {
	public PJSIPException () {
	}
	
	public PJSIPException (String message) {
		super(message);
	}
}
