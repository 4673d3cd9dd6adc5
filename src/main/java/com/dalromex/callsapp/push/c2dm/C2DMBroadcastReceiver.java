/*
 * Passes every received push broadcast to C2DMBaseReceiver.handleIntent, then sets the result code
 * to OK with no result data or extras.
 */
package com.dalromex.callsapp.push.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
    @Override  
    public final void onReceive(Context context, Intent intent) {
        C2DMBaseReceiver.handleIntent(context, intent);
        setResult(Activity.RESULT_OK, null /* data */, null /* extra */);
    }
}
