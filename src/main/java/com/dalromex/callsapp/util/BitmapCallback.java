/*
 * Receives the bitmap a background LoadTask found, or the loader's default bitmap.
 */
package com.dalromex.callsapp.util;

import android.graphics.Bitmap;

public interface BitmapCallback
{

    public void onBitmapLoaded(Bitmap bitmap);

}
