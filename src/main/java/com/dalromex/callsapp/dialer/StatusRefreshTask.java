/*
 * Runnable that reads the account's registration state into the indicator's icon;
 * RegistrationStatusListener posts it.
 */
package com.dalromex.callsapp.dialer;

final class StatusRefreshTask implements Runnable {

    final RegistrationStatusIndicator indicator;

    StatusRefreshTask(RegistrationStatusIndicator indicator) {
    	this.indicator = indicator;
    }

	@Override
	public final void run() {
		indicator.refreshStatus();
	}
}
