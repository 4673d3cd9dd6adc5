/*
 * Runs one background bitmap load for BitmapLoader. It rechecks the cache, tries each source in
 * order until one returns a bitmap, caches the result only if that source is persistent, and then
 * reports to the callback. The callback gets the loader's default bitmap when nothing was found,
 * and it is called on the loader's worker thread.
 */
package com.dalromex.callsapp.util;

import android.graphics.Bitmap;

import com.jalvatra.util.Logger;

final class LoadTask implements Runnable
{

    final BitmapLoader loader;

    private Object key;

    private BitmapCallback callback;

    public LoadTask(BitmapLoader imageLoader, Object key, BitmapCallback callback)
    {
        this.loader = imageLoader;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // The recheck matters because several tasks for one key may be queued before the first one
        // fills the cache.
        BitmapEntry bitmapEntry = loader.getCached(key);

        if (bitmapEntry == null)
        {
            bitmapEntry = loadFromSources();
            if (bitmapEntry != null && bitmapEntry.isPersistent())
                this.loader.putCached(key, bitmapEntry);
        }

        if (callback != null)
        {
            Bitmap loadedBitmap = bitmapEntry != null ? bitmapEntry.bitmap : null;
            if (loadedBitmap == null)
                loadedBitmap = loader.defaultBitmap;
            callback.onBitmapLoaded(loadedBitmap);
        }
    }

    private BitmapEntry loadFromSources()
    {
        BitmapEntry result = null;
        for (BitmapSource source : loader.sources)
        {
            try
            {
                Bitmap bitmap = source.loadBitmap(key);
                if (bitmap != null)
                {
                    result = new BitmapEntry(bitmap, source.isPersistent());
                    break;
                }
            }
            catch (Throwable e)
            {
                Logger.error(String.format("Error while loading bitmap: %s", e));
            }
        }

        return result;
    }

}
