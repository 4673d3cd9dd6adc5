/*
 * Bitmap callback built for one notification content and holding a reference to it; its load
 * callback receives the decoded bitmap.
 */
package com.dalromex.callsapp.push.widget;

import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

final class PushNotificationImageListener implements BitmapCallback {
	
	final PushNotificationContent content;
	
	PushNotificationImageListener(PushNotificationContent content) {
		this.content = content;
	}

	@Override
	public final void onBitmapLoaded(Bitmap object) {
	}

}
