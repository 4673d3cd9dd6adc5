/*
 * Click handler for the avatar that toggles its enlarged size by posting an AvatarResizer to the
 * activity's handler.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
        final ContactInfoActivity activity;

        AvatarClickListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onClick(View v) {
        // AvatarResizer dereferences avatarSection, so a click does nothing when the section is
        // missing.
        if(activity.avatarSection != null) {
            activity.handler.post(new AvatarResizer(this));
        }
    }
}
