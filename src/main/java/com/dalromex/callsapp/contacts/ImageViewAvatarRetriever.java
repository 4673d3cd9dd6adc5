/*
 * Avatar retriever that writes its result into one ImageView. It passes its validator to the base
 * class, so a result can be dropped before the view is touched.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.dalromex.callsapp.R;

final class ImageViewAvatarRetriever extends AvatarRetriever {
    private ImageView imageView;

    final AsyncImageLoader owner;

    public ImageViewAvatarRetriever(AsyncImageLoader owner0, String contact, AvatarValidator validator, Activity activity, Handler handler, ImageView imageView0) {
        super(contact, validator, activity,handler);
        owner = owner0;
        imageView = imageView0;
    }

    @Override
    protected final void onAvatarSet(Bitmap avatar) {
        // A null bitmap, such as one from a failed load, shows the calling_unknown_image drawable
        // instead of leaving the previous image in place.
        if (avatar != null) {
            imageView.setImageBitmap(avatar);
        } else {
            imageView.setImageResource(R.drawable.calling_unknown_image);
        }
    }
}
