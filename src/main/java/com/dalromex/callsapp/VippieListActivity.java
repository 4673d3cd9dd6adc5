/*
 * List activity base that registers the finish-request receiver in onCreate and removes it in
 * onDestroy through its own FinishRequestRegistrar.
 */
package com.dalromex.callsapp;

import android.app.ListActivity;
import android.os.Bundle;

public class VippieListActivity extends ListActivity {

    // Activity finish requests receiver
    private final FinishRequestRegistrar finishRegistrar = new FinishRequestRegistrar();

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

}
