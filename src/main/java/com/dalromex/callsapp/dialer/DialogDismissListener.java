/*
 * Dialog button handler with an empty onClick, so any dismissal comes from the dialog itself and
 * not from this code.
 */
package com.dalromex.callsapp.dialer;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final FeedbackActivity activity;

    DialogDismissListener(FeedbackActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
