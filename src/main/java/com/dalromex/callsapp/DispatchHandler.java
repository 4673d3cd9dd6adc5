/*
 * Handles messages on the looper it is given and maps codes to VippieApplication actions. Codes 0
 * and 1 pass false or true to notifyAppRunning, 2 registers, 3 unregisters and 4 closes SIP; other
 * codes fall through with no effect.
 */
package com.dalromex.callsapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DispatchHandler extends Handler {

    public DispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 0:
                VippieApplication.notifyAppRunning(false);
            break;

            case 1:
                VippieApplication.notifyAppRunning(true);
            break;

            case 2:
                VippieApplication.registerSip();
            break;

            case 3:
                VippieApplication.unregisterSip();
            break;

            case 4:
                VippieApplication.closeSip();
            break;
        }
    }
}
