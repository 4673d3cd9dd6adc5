/*
 * Runnable that puts a loaded bitmap into the activity's avatar image and then attaches its click
 * listener, so the update can be posted to a handler.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

final class AvatarImageUpdater implements Runnable {
        final Bitmap avatar;
        final ContactInfoActivity activity;

        AvatarImageUpdater(ContactInfoActivity activity0, Bitmap avatar0) {
            activity = activity0;
            avatar = avatar0;
        }

    @Override
    public final void run() {
        activity.avatarImage.setImageBitmap(avatar);
        activity.avatarImage.setOnClickListener(ContactInfoActivity.getAvatarClickListener(activity));
    }
}
