/*
 * Supplies bitmaps by key and says whether its results may be cached.
 */
package com.dalromex.callsapp.util;

import android.graphics.Bitmap;

public interface BitmapSource
{

    public Bitmap loadBitmap(Object key);
    
    public boolean isPersistent();

}
