/*
 * Reacts to SIP registration events by updating VippieApplication's shared state. It marks the
 * call tracker registered or not, asks for registration when possible and shows the register
 * notification. On failed status reports it schedules the next attempt, with a delay that depends
 * on the shared retryCount.
 */
package com.dalromex.callsapp;

import com.dalromex.callsapp.activation.ActivationEvent;
import com.dalromex.callsapp.util.NotificationHelper;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;
import com.jalvatra.sip.SipException;
import com.jalvatra.util.Logger;

final class SipManagerListener implements RegistrationListener {

    @Override
    public final void onRegistrationChanged() {
        Logger.info("SipManager.onOpen");
    }

    @Override
    public final void onAccountChanged(Account account) {
        Logger.debug("VippieApplication sipManager ready");
        account.getStatusManager().applySettings();

        // Marks the tracker registered before calling unregister(). A SipException is only logged,
        // and the steps below still run.
        try {
            VippieApplication.activeCallTracker.setRegistered(true);
            VippieApplication.activeCallTracker.unregister();
        } catch (SipException e) {
            Logger.warn("VippieApplication sipCallsManagerStateHolder refresh error: " +e);
        }

        // A refresh is posted only when registration is possible; the notification below is shown
        // either way.
        if (VippieApplication.isRegisterPossible() == true) {
            Logger.debug("VippieApplication handleSipManagerRegister");
            VippieApplication.registrationManager.postRefresh();
        }

        NotificationHelper.showRegisterNotification(VippieApplication.appContext);
    }

    @Override
    public final void onUnregistered() {
        Logger.warn("SipManager.onClose");
        VippieApplication.activeCallTracker.setRegistered(false);
    }

    @Override
    public final void onRegistering() {
        Logger.verbose("SipManager.onRegistrationStarted()");
        NotificationHelper.showRegisterNotification(VippieApplication.appContext);
    }

    @Override
    public final void onStatusInfo(int result, int reason, String[] values) {
        switch (result) {
            // Success resets retryCount to 0, so the next failure starts again at the short delay.
            case 200:
                VippieApplication.retryCount = 0;
                VippieApplication.stopKeepAlive();
                VippieApplication.dismissAlert();
                VippieApplication.getFeatures().getActivationManager().dispatchEvent(ActivationEvent.ON_SIP_REGISTRATION);
            break;
            case 0:
            break;
            default:
                final boolean internet = VippieApplication.isInternetAvailable();
                Logger.debug(String.format("AutoReregister enabled: %b internet: %b invalidRegAttempts: %d", VippieApplication.autoReregister, internet, VippieApplication.retryCount));
                // With auto-reregister on and internet available, each failure raises the count.
                // Attempts 1 to 5 wait 5000 and later ones 30000: retryCount 5 becomes 6 and picks
                // 30000.
                if (VippieApplication.autoReregister && internet) {
                    VippieApplication.retryCount++;
                    int after = 5000;
                    if (VippieApplication.retryCount > 5) {
                        after = 30000;
                    }
                    Logger.debug("Next registration attempt after: " + after);
                    VippieApplication.stopKeepAlive();
                    VippieApplication.keepAliveTimer.scheduleRegistration(after, false);
                } else {
                    // On this path retryCount is untouched, keep-alive is not stopped and the next
                    // attempt waits 30000.
                    VippieApplication.keepAliveTimer.scheduleRegistration(30000L, false);
                }
            break;
        }
        // Runs after the switch for every result, including 0. The notification appears whenever
        // reason differs from result, so result 200 with reason 200 shows none.
        if (reason != result) {
            NotificationHelper.showRegisterNotification(VippieApplication.appContext);
        }
    }
}
