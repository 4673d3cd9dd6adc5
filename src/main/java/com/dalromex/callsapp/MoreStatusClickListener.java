/*
 * Opens a dialog for editing the status text shown in the More menu. The dialog's own EditText
 * starts with the current text. OK hands the shown field, the dialog input and the account info to
 * ProfileNameSaveListener, and Cancel does nothing.
 */
package com.dalromex.callsapp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

final class MoreStatusClickListener implements View.OnClickListener {

	final DialerTabsActivity activity;
	final EditText text;
	final AccountInfo status;

	MoreStatusClickListener(final DialerTabsActivity activity, final EditText editText, final AccountInfo status) {

		this.activity = activity;
		this.text = editText;
		this.status = status;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		Logger.info("DialerTabsActivity: more edit text clicked");

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(R.string.more_status_title);
		// edit a copy of the current status text inside the dialog
		EditText input = new EditText(this.activity);
		// toString takes a snapshot, so typing in the dialog does not change the shown field.
		input.setText(this.text.getText().toString());
		builder.setView(input);
		builder.setPositiveButton(R.string.more_status_ok,
				new ProfileNameSaveListener(this.activity, this.text, input, this.status));
		builder.setNegativeButton(R.string.more_status_cancel, new NoOpDialogListener(this.activity));
		// show() creates and displays the dialog in one call, and the builder is not kept.
		builder.show();
	}
}
