/*
 * Click handler that opens FeedbackActivity from the help screen, building the intent from the
 * help activity's appContext and starting it from the activity itself.
 */
package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.view.View;

final class HelpFeedbackListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpFeedbackListener(HelpActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(activity.appContext, FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
