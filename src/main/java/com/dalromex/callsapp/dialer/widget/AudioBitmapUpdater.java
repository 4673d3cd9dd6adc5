/*
 * Receives a bitmap from a loader callback and, unless cancelled, stores it and passes itself to
 * owner.runOnUiHandler, after which run sets the stored bitmap on the owner's image.
 */
package com.dalromex.callsapp.dialer.widget;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

/**
 * Delivers a loaded bitmap to the owner's image on the owner's thread via runOnUiHandler. After
 * cancel, loads are ignored.
 */
final class AudioBitmapUpdater implements BitmapCallback, Runnable
{
    /**
     * Once cancel sets this, later onBitmapLoaded calls return without storing or posting
     * anything.
     */
    private boolean cancelled;
    private Bitmap bitmap;
    final AudioContent owner;

    AudioBitmapUpdater(AudioContent content)
    {
        this(content, (byte) 0);
    }

    private AudioBitmapUpdater(AudioContent content, byte mode)
    {
        owner = content;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap)
    {
        if(!cancelled)
        {
            if(bitmap != null)
            {
                // Held in a field for run to pick up; a null result is dropped, so the image keeps
                // what it showed.
                this.bitmap = bitmap;
                owner.runOnUiHandler(this);
            }
        }
    }

    public final void cancel()
    {
        cancelled = true;
        bitmap = null;
    }

    @Override
    public final void run()
    {
        owner.image.setImageBitmap(bitmap);
    }
}
