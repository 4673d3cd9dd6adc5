/*
 * Asks the call manager to enable video on the call that is active when the button is clicked. Any
 * exception is logged as a warning rather than thrown.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

import com.jalvatra.util.Logger;

final class ActiveCallEnableVideoClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;

	ActiveCallEnableVideoClickListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		try {
			owner.callManager.enableVideo(owner.getActiveCall());
		}
		catch(Exception e) {
			Logger.warn("ContentViewActiveCall error enabling video: " + e);
		}
	}
}
