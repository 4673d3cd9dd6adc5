/*
 * Click handler that hangs up the calling screen's active call and then closes the screen, in that
 * order.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class CallButtonListener implements View.OnClickListener {

    final NewCallingActivity activity;

    CallButtonListener(NewCallingActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.hangUpActiveCall();
    	activity.closeScreen();
    }
}
