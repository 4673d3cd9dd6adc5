/*
 * Avatar event listener for the contact info screen. Presence and voicemail changes are ignored,
 * and any downloaded avatar triggers an avatar reload.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.features.avatar.AvatarListener;
import com.jalvatra.util.Logger;

final class AvatarDownloadListener implements AvatarListener {
        final ContactInfoActivity activity;

        AvatarDownloadListener(ContactInfoActivity activity0) {
            activity = activity0;
        }

    @Override
    public final void onPresenceChanged() {
    }

    @Override
    public final void onVoicemailChanged() {
    }

    @Override
    public final void onAvatarDownloaded(String number) {
        Logger.debug("ContactInfoActivity: new avatar downlaoded " + number);
        // The downloaded number is only logged, so the reload runs whichever number arrived.
        activity.loadAvatar();
    }
}
