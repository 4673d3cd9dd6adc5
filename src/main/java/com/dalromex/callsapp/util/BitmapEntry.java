/*
 * Pairs a loaded bitmap with whether its source was persistent; LoadTask caches only entries
 * marked persistent.
 */
package com.dalromex.callsapp.util;

import android.graphics.Bitmap;

final class BitmapEntry
{
    public Bitmap bitmap;
    private boolean persistent;

    public BitmapEntry(Bitmap bitmap, boolean persistent)
    {
        this.bitmap = bitmap;
        this.persistent = persistent;
    }

    public final boolean isPersistent()
    {
        return this.persistent;
    }
}
