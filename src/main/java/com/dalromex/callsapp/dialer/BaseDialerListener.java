/*
 * Forwards SIP registration events to the base dialer activity: unregistration, registration state
 * changes and status info each go to a matching activity method, while registering and
 * account-change events are ignored.
 */
package com.dalromex.callsapp.dialer;

import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;

final class BaseDialerListener implements RegistrationListener {

    final BaseDialerActivity activity;

    BaseDialerListener(BaseDialerActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onRegistering() {
    }

    @Override
    public final void onAccountChanged(Account activeAccount) {
    }

    @Override
    public final void onUnregistered() {
        activity.onAccountUnregistered();
    }

    @Override
    public final void onRegistrationChanged() {
        activity.onRegistrationStateChanged();
    }

    @Override
    public final void onStatusInfo(int requestCode, int severity, String[] messages) {
        // The request code, severity and messages are passed through unchanged.
        activity.onRegistrationStatusInfo(requestCode, severity, messages);

    }
}
