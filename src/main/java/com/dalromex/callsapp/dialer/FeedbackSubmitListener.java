/*
 * Dialog button handler that checks the entered email address with
 * FeedbackActivity.confirmEmailAddress, then either sends the feedback or shows the email error
 * toast.
 */
package com.dalromex.callsapp.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

final class FeedbackSubmitListener implements DialogInterface.OnClickListener {

    final FeedbackActivity activity;
	final EditText text;

    FeedbackSubmitListener(FeedbackActivity activity, EditText text) {
    	this.activity = activity;
    	this.text = text;
    }

	public final void onClick(DialogInterface dialog, int which) {
		// The text is read when the button is clicked, so any edits made before the click are
		// checked.
		boolean emailAddressCorrect = FeedbackActivity.confirmEmailAddress(text.getText().toString());
		if (emailAddressCorrect) {
			activity.sendFeedback();
		} else {
			activity.showEmailSentErrorToast();
		}
	}
}
