/*
 * Preference screen base that registers the finish-request receiver in onCreate and removes it in
 * onDestroy. It also notifies its listener registry from onPause, but only when the activity is
 * finishing.
 */
package com.dalromex.callsapp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class VippiePreferenceActivity extends PreferenceActivity {

    // Activity finish requests receiver
    private final FinishRequestRegistrar finishRegistrar = new FinishRequestRegistrar();

    // Listeners notified when the activity is finishing
    private ListenerRegistry cleaner = new ListenerRegistry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        // Only a finishing pause triggers cleanup; a pause caused by leaving the screen does not.
        if(isFinishing()){
            cleaner.notifyListeners();
        }
    }


}
