/*
 * Handles a pick from a dialog list of a contact's numbers. The clicked position indexes
 * getUris(), so the rows must follow that array's order: the second row (which = 1) opens
 * getUris()[1]. The URI and entryIndex go to handleUri, then the dialog closes.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.content.DialogInterface;

import com.dalromex.callsapp.contacts.PhoneNumberLabels;
import com.jalvatra.util.Uri;

final class PhoneNumberChooserListener implements DialogInterface.OnClickListener {

    final PhoneNumberLabels contact;
    final Context context;
    final int entryIndex;


    PhoneNumberChooserListener(PhoneNumberLabels contact, Context context, int entryIndex) {
        this.contact = contact;
        this.context = context;
        this.entryIndex = entryIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Uri uri = this.contact.getUris()[which];
        VippieApplication.handleUri(this.context, uri, this.entryIndex);
        dialog.dismiss();
    }
}
