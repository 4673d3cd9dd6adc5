/*
 * Base activity that hides the soft keyboard on entry, pans the window for input, and uses a
 * 32-bit RGBA window format. It registers the finish-request receiver in onCreate and removes it
 * in onDestroy, and it notifies its listener registry when pausing only if the activity is
 * finishing.
 */
package com.dalromex.callsapp;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

public class VippieActivity extends Activity {

    // Activity finish requests receiver
    private final FinishRequestRegistrar finishRegistrar = new FinishRequestRegistrar();

    // Listeners notified when the activity is finishing
    private ListenerRegistry cleaner = new ListenerRegistry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);

        finishRegistrar.registerFinishReceiver(this);
    }

    @Override
    protected void onDestroy() {
        finishRegistrar.unregisterFinishReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates a real exit from a move to the background, so cleanup listeners
        // run only on exit.
        if(isFinishing()){
            cleaner.notifyListeners();
        }
    }


}
