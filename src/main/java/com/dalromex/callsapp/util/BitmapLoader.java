/*
 * Serves bitmaps by key from an in-memory map, and on a miss queues a LoadTask on one background
 * thread that tries each BitmapSource in order. A hit returns the bitmap at once; a miss returns
 * null, and the result arrives later through the callback. Every map access locks the map itself,
 * since the worker thread reads and writes it too.
 */
package com.dalromex.callsapp.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.jalvatra.util.Logger;

public final class BitmapLoader implements CacheMarker
{

    private final Map cache;
    private final ExecutorService executor;
    BitmapSource[] sources;
    Bitmap defaultBitmap;

    public BitmapLoader(BitmapSource[] bitmapSources)
    {
        super();
        this.cache = new HashMap();
        this.executor = Executors.newSingleThreadExecutor();
        this.sources = bitmapSources;
    }

    public final void clearCache()
    {
        synchronized (this.cache)
        {
            this.cache.clear();
        }
    }

    /**
     * The callback is invoked only on a miss; a hit returns the bitmap without calling it.
     */
    public final Bitmap load(Object key, BitmapCallback callback)
    {
        Bitmap result = null;

        BitmapEntry entry = getCached(key);
        if (entry != null)
            result = entry.bitmap;
        else
        {            
            LoadTask loadTask = new LoadTask(this, key, callback);
            try
            {
                this.executor.submit(loadTask);
            }
            catch (Exception e)
            {                
                // If submission fails, null is returned and the callback never fires.
                Logger.debugException(e);
            }
        }
        
        return result;
    }

    protected final BitmapEntry getCached(Object key)
    {
        synchronized (this.cache)
        {
            return (BitmapEntry) cache.get(key);
        }
    }

    protected final void putCached(Object key, BitmapEntry bitmapEntry)
    {
        synchronized (this.cache)
        {
            this.cache.put(key, bitmapEntry);
        }
    }

}
