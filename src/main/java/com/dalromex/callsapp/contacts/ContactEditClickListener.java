/*
 * Click handler that forwards to the static ContactInfoActivity.editContact with the activity it
 * was created for.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class ContactEditClickListener implements View.OnClickListener {
        final ContactInfoActivity activity;

        ContactEditClickListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onClick(View v) {
        ContactInfoActivity.editContact(activity);
    }
}
