/*
 * Finishes the activity held by the given FinishRequestRegistrar on every broadcast it receives,
 * without checking the intent's action or extras.
 */
package com.dalromex.callsapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {

    final FinishRequestRegistrar activity;


    FinishActivityReceiver(FinishRequestRegistrar activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.activity.finish();
    }
}
