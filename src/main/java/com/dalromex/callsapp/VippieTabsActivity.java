/*
 * Tab activity base, used by DialerTabsActivity, that hides the soft keyboard on entry, pans the
 * window for input, and sets a 32-bit RGBA window format. It registers the finish-request receiver
 * in onCreate and removes it in onDestroy, and it notifies its listener registry from onPause only
 * when finishing.
 */
package com.dalromex.callsapp;

import android.app.TabActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

public class VippieTabsActivity extends TabActivity {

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
        // Listeners run only when the activity is really finishing, not when it merely moves to
        // the background.
        if(isFinishing()){
            cleaner.notifyListeners();
        }
    }


}
