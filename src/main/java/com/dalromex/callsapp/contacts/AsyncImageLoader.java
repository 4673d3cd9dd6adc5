/*
 * Queues avatar retrieval jobs on a handler bound to its own looper. A new request for a key calls
 * cancel on the job already recorded for that key before recording and posting the new one. Each
 * job gets this loader, the key, the activity and the caller's handler, plus either an image view
 * with a validator or a callback. After destroy quits the looper, every further load throws.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import com.dalromex.callsapp.util.LooperFactory;

import java.util.HashMap;

public final class AsyncImageLoader {

	private Handler handler;
	/**
	 * Maps each key to its latest retriever. Both load methods and destroy synchronize on this
	 * loader, so access to the map and the handler is serialized.
	 */
	private final HashMap pending;

	public AsyncImageLoader() {
		pending = new HashMap();
		handler = new Handler(new LooperFactory().createLooper());
	}

	public final synchronized void load(String key, AvatarValidator checker, ImageView imageView, Activity activity, Handler handler) {
		if (this.handler == null)
			throw new IllegalStateException("Already destroyed");
		AvatarRetriever retriever = (AvatarRetriever) pending.get(key);
		if (retriever != null)
			retriever.cancel();
        retriever = new ImageViewAvatarRetriever(this, key, checker, activity, handler, imageView);
		pending.put(key, retriever);
		this.handler.post(retriever);
	}

	public final synchronized void load(String key, AvatarCallback callback, Activity activity, Handler handler) {
		if (this.handler == null)
			throw new IllegalStateException("Already destroyed");
		AvatarRetriever retriever = (AvatarRetriever) pending.get(key);
		if (retriever != null)
			retriever.cancel();
        retriever = new AvatarCallbackRetriever(this, key, null, activity, handler, callback);
		pending.put(key, retriever);
		this.handler.post(retriever);
	}

	public final synchronized void destroy() {
		if (handler != null) {
			handler.getLooper().quit();
			// Nulling the handler is what makes later load calls throw, and it makes a second
			// destroy do nothing.
			handler = null;
		}
	}
}
