package com.dalromex.callsapp;

import com.dalromex.callsapp.util.RegistrationListener;
import com.jalvatra.util.Logger;

/**
 * Runs a postponed registration and then keeps the CPU awake for 10 seconds while it completes.
 */
final class ScheduledRegisterCallback implements RegistrationListener {


    @Override
    public final void onRegistrationDue(boolean b) {
        try {
            Logger.debug("Register triggered by scheduled MSG_POSTPONED_REGISTER");
            VippieApplication.registerIfPossible(b);
            // Skipped if registerIfPossible throws, so the CPU is only kept awake after a run that did
            // not throw.
            VippieApplication.serviceHandler.acquire(10000L);
        } catch (Exception e) {
            Logger.warn("VippieApplication onRegisterRequest error: " +e);
        }
    }

}
