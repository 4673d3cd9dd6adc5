/*
 * Reacts to video widget events for the dialer: errors become UI handler messages, and a rotation
 * on the call button dials the entered number.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.widget.VideoEventListener;

final class DialpadListener implements VideoEventListener {

    final DialerActivity activity;

    DialpadListener(DialerActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onVideoStarted() {
    }

    @Override
    public final void onVideoError(String err, int errType) {
        // A non-empty error text sends message 7 and an empty one sends message 9; err must be
        // non-null.
        if(err.length() > 0) {
            activity.uiHandler.sendEmptyMessage(7);
        } else {
            activity.uiHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public final void onRotationChanged(int buttonId) {
    	// Rotation events for any other button are ignored.
    	if(buttonId == R.id.dialpad_btn_dialer_call) {
    		activity.dialEnteredNumber();
    	}
    }
}
