/*
 * Passes each broadcast it receives to its RegistrationScheduler's onAlarmFired, together with the
 * intent's force_unregister flag.
 */
package com.dalromex.callsapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @see RegistrationScheduler
 *
 */
final class UnregisterReceiver extends BroadcastReceiver
{

    final RegistrationScheduler owner;

    UnregisterReceiver(RegistrationScheduler registrationScheduler)
    {
        owner = registrationScheduler;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra counts as false, meaning the unregister is not forced.
        boolean isForce = intent.getBooleanExtra("force_unregister", false);
        owner.onAlarmFired(isForce);
    }

}
