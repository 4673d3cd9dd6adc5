/*
 * Click handler that calls the feedback activity's onSubmitClicked for whichever view it is
 * attached to.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class FeedbackButtonListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackButtonListener(FeedbackActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(View v) {
    	activity.onSubmitClicked();
    }
}
