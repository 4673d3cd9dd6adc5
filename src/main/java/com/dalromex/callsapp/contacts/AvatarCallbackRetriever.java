/*
 * Avatar retriever that hands its result to an AvatarCallback instead of a view, along with the
 * number it was created for.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

final class AvatarCallbackRetriever extends AvatarRetriever {
    private AvatarCallback callback;

    final AsyncImageLoader owner;

    public AvatarCallbackRetriever(AsyncImageLoader owner0, String contact, AvatarValidator validator, Activity activity, Handler handler, AvatarCallback callback0) {
        super(contact, null, activity,handler);
        owner = owner0;
        callback = callback0;
    }

    @Override
    protected final void onAvatarSet(Bitmap avatar) {
        // Runs from applyAvatar on the handler's thread. The bitmap is null when onBitmapLoaded
        // reported no image.
        callback.onAvatarReady(contactKey,avatar);
    }
}
