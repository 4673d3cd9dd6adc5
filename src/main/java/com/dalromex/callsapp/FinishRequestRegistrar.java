/*
 * Registers a broadcast receiver for the com.dalromex.callsapp.FINISH action on an activity and
 * removes it later. The activity passed to registerFinishReceiver is stored for
 * unregisterFinishReceiver to use, so registering must come first; the base activities register in
 * onCreate and unregister in onDestroy. Failures on either side are logged, not thrown.
 */
package com.dalromex.callsapp;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.jalvatra.util.Logger;

public final class FinishRequestRegistrar {
    private final FinishActivityReceiver finishReceiver = new FinishActivityReceiver(this);
    Activity activity;

    public final void registerFinishReceiver(final Activity activity) {
        this.activity = activity;

        try {
            IntentFilter filter = new IntentFilter("com.dalromex.callsapp.FINISH");
            // From API 33, a runtime receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.activity.registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.activity.registerReceiver(finishReceiver, filter);
            }
        } catch (Exception e) {
            Logger.warn("Error registering finish request receiver");
        }
    }

    public final void unregisterFinishReceiver() {
        try {
            // If called before registering, activity is null and the resulting exception is caught
            // and logged.
            activity.unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            Logger.warn("Error unregistering finish request receiver");
        }
    }
}
