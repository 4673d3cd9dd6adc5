/*
 * Handles a tap in the number chooser dialog: it returns the URI at the tapped index of the
 * picker's list to the activity, then dismisses the dialog. The dialog rows must be in the same
 * order as getUris for the index to match.
 */
package com.dalromex.callsapp.contacts;

import android.content.DialogInterface;

import com.jalvatra.util.Uri;

final class UriPickDialogListener implements DialogInterface.OnClickListener
{	
	final ContactsActivity activity;
	final PhoneNumberLabels picker;
	
	UriPickDialogListener(final ContactsActivity activity, final PhoneNumberLabels picker) {
		this.activity = activity;
		this.picker = picker;
	}
	
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final Uri uri = this.picker.getUris()[which];
        this.activity.returnPickedUri(uri);
        dialog.dismiss();
    }
}
