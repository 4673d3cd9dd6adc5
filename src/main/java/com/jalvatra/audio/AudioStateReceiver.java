package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the ringing, in-call and normal broadcasts and has the controller apply that action.
 */
final class AudioStateReceiver extends BroadcastReceiver {
    private final AudioController controller;

    AudioStateReceiver(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.pendingMode = intent.getAction();
        controller.applyState();
    }
}
