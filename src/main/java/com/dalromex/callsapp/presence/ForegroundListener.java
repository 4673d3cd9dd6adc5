/*
 * While its handler is active, maps a true event to onAppForeground and a false event to
 * startUnsubscribeTimer.
 */
package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.BooleanCallback;

final class ForegroundListener implements BooleanCallback {
	final AppBackgroundHandler owner;

	ForegroundListener(AppBackgroundHandler owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onResult(boolean isForeground) {
		if (owner.active) {
			if (isForeground) {
				owner.onAppForeground();
			} else {
				owner.startUnsubscribeTimer();
			}
		}
	}
}
