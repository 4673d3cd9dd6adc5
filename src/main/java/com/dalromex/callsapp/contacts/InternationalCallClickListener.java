/*
 * Click handler that prefixes the contact's number with 00 and hands it to
 * ContactInfoActivity.addPhoneNumber.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class InternationalCallClickListener implements View.OnClickListener {
        final ContactInfoActivity activity;

        InternationalCallClickListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onClick(View v) {
        // Example: 4812345 becomes 004812345.
        ContactInfoActivity.addPhoneNumber(activity, "00" + activity.contact.getNumber());
    }
}
