/*
 * Dialog button handler that cancels the dialog whose button was clicked, whatever the button
 * index.
 */
package com.dalromex.callsapp.dialer;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    final TellFriendActivity activity;

    DialogCancelListener(TellFriendActivity activity) {
    	this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
