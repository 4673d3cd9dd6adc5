/*
 * Refreshes the avatar_image view inside the listener's view from ProfileService.loadAvatar(). If
 * that child is missing or no bitmap comes back, nothing changes and the previous image stays
 * shown.
 */
package com.dalromex.callsapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalromex.callsapp.features.profile.ProfileService;

final class AvatarRefreshTask implements Runnable {

    final AvatarLoadListener loadListener;

    AvatarRefreshTask(AvatarLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public final void run() {
        final ImageView imageView = (ImageView) this.loadListener.view.findViewById(R.id.avatar_image);
        if (imageView != null) {
            final Bitmap bitmap = ProfileService.loadAvatar();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
