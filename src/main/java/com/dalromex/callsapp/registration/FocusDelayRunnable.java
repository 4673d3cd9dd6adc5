/*
 * Deferred task that shows the logo again on the activity reached through the DelayedFocusListener
 * that posted it.
 */
package com.dalromex.callsapp.registration;

final class FocusDelayRunnable implements Runnable {
	private final DelayedFocusListener listener;

	FocusDelayRunnable(DelayedFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		RegistrationActivity.setLogoVisible(listener.activity, true);
	}
}
