/*
 * Caches avatar bitmaps per user behind soft references, so the collector may reclaim them when
 * memory runs low. It also records users whose avatar is known to be absent. Avatar results come
 * in through onAvatarReady and lookups go through get. A lookup that finds nothing usable calls
 * the onMiss hook. Both methods lock on the cache, so they can be called from different threads.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class BitmapSoftCache implements AvatarCallback {

	private final HashMap<String, Reference<Bitmap>> bitmaps = new HashMap<String, Reference<Bitmap>>();
	/**
	 * Users reported with a null bitmap; get returns null for them at once, without calling
	 * onMiss.
	 */
	private final HashSet<String> missing = new HashSet<String>();
	
	@Override
	public synchronized void onAvatarReady(final String user, final Bitmap b) {
		if (b != null) {
			final SoftReference<Bitmap> r = new SoftReference<Bitmap>(b);
			this.bitmaps.put(user, r);
			// A real bitmap overrides an earlier "missing" report for the same user.
			this.missing.remove(user);
		}
		else
			this.missing.add(user);
	}

	/**
	 * Hook for subclasses; it is empty here. It runs while get holds the cache lock.
	 */
	protected void onMiss(final String user) {
		
	}
	
	public synchronized final Bitmap get(final String user) {
		
		if (missing.contains(user))
			return null;
		
		Bitmap result = null;
		final Reference<Bitmap> ref = this.bitmaps.get(user);
		
		if (ref != null) {
			result = ref.get();
			if (result != null)
				return result;
		}

		// Reached when the user was never cached or the soft reference was already cleared, so
		// both cases call onMiss.
		onMiss(user);
		
		return null;
	}

}
