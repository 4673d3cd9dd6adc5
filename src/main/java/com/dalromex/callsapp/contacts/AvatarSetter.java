/*
 * Runnable that deliverAvatar posts to the handler, so applyAvatar and its cancel and validity
 * checks run on the handler's thread.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

final class AvatarSetter implements Runnable {
        final Bitmap avatar;

        final AvatarRetriever retriever;

        AvatarSetter(AvatarRetriever retriever0, Bitmap avatar0) {
            retriever = retriever0;
            avatar = avatar0;
        }

    @Override
    public final void run() {
            retriever.applyAvatar(avatar);
        }
}
