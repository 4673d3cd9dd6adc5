package com.dalromex.callsapp;

import com.dalromex.callsapp.util.RegisterRequestListener;
import com.jalvatra.util.Logger;

/**
 * Runs a postponed registration and then books the next check 10 seconds later.
 */
final class ScheduledRegisterCallback implements RegisterRequestListener {


    @Override
    public final void onRegistrationDue(boolean b) {
        try {
            Logger.debug("Register triggered by scheduled MSG_POSTPONED_REGISTER");
            VippieApplication.performRegister(b);
            // Skipped if performRegister throws, so the next check is only booked after a run that
            // did not throw.
            VippieApplication.serviceHandler.scheduleNext(10000L);
        } catch (Exception e) {
            Logger.warn("VippieApplication onRegisterRequest error: " +e);
        }
    }

}
