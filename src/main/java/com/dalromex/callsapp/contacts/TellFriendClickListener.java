/*
 * Click handler that opens TellFriendActivity.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.dialer.TellFriendActivity;

final class TellFriendClickListener implements View.OnClickListener {
        final ContactInfoActivity activity;

        TellFriendClickListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onClick(View v) {
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, TellFriendActivity.class);
        // The activity starts the intent, not the application context, so no new-task flag is
        // needed and the new screen joins the activity's task.
        activity.startActivity(intent);
    }
}
