/*
 * Updates VippieApplication.screenOn from the intent's action and then calls updateForeground:
 * screen-off sets it false, user-present sets it true. Any other action, including screen-on
 * before unlock, changes nothing.
 */
package com.dalromex.callsapp;

import android.content.Intent;

final class ScreenStateTask implements Runnable {

    final ScreenStateReceiver receiver;
    final Intent intent;


    ScreenStateTask(ScreenStateReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        final String action = this.intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            VippieApplication.screenOn = false;
            VippieApplication.updateForeground();
        }

        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            VippieApplication.screenOn = true;
            VippieApplication.updateForeground();
        }
    }
}
