/*
 * Hands each received broadcast to VippieApplication.executor as a ScreenStateTask. If execute
 * throws, the exception is swallowed and that event is lost.
 */
package com.dalromex.callsapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            VippieApplication.executor.execute(new ScreenStateTask(this, intent));
        } catch (Exception ex) {
            // Intentionally blank
        }
    }
}
