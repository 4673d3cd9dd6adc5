/*
 * Turns registration callbacks into icon updates for a RegistrationStatusIndicator, posting each
 * one to the indicator's handler so the ImageView is changed on the handler's thread.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;

final class RegistrationStatusListener implements RegistrationListener {

	final RegistrationStatusIndicator indicator;

	RegistrationStatusListener(RegistrationStatusIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onAccountChanged(Account account) {
	}

	@Override
	public final void onRegistering() {
	}

	@Override
	public final void onRegistrationChanged() {
		// With a null status icon there is nothing to update, so the event is dropped.
		if (indicator.statusIcon != null) {
			indicator.handler.post(new StatusRefreshTask(indicator));

		}
	}

	@Override
	public final void onUnregistered() {
		if (indicator.statusIcon != null) {
			// Posted like the other callbacks, as this one may also arrive off the indicator's thread.
			indicator.handler.post(() -> indicator.setStatusIcon(R.string.account_not_registered));
		}
	}

	@Override
	public final void onStatusInfo(int statusCode, int latency, String message[]) {
		if (indicator.statusIcon != null) {
			indicator.handler.post(new StatusRefreshTask(indicator));
		}
	}
}
