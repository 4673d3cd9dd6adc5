/*
 * Toggles the avatar container between twice its current size and the size given by dimension
 * resources. The activity's loaded flag records which of the two states the container is in.
 */
package com.dalromex.callsapp.contacts;

import android.view.ViewGroup;

import com.dalromex.callsapp.R;

final class AvatarResizer implements Runnable {
        final AvatarClickListener parent;

        AvatarResizer(AvatarClickListener parent0) {
            parent = parent0;
        }

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams = parent.activity.avatarSection.getLayoutParams();
        if(!parent.activity.loaded) {
            // Example: a 120x120 container becomes 240x240, and the next run restores the resource
            // dimensions instead of halving.
            layoutParams.height *= 2;
            layoutParams.width *= 2;
        } else {
            layoutParams.height = parent.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_height);
            layoutParams.width = parent.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_width);
        }
        // The flag is flipped here so the next click takes the other branch.
        parent.activity.loaded = !parent.activity.loaded;
        // Handing the params back is what triggers a relayout; changing the object alone does not.
        parent.activity.avatarSection.setLayoutParams(layoutParams);
    }
}
