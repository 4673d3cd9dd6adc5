/*
 * Click handler that only closes the calling screen; unlike the call button handler, it leaves the
 * active call running.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class CallBackListener implements View.OnClickListener {

    final NewCallingActivity activity;

    CallBackListener(NewCallingActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.closeScreen();
    }
}
