/*
 * Click listener that passes every click to the dialpad's listener as onVideoStarted, and does
 * nothing while that listener is null.
 */
package com.dalromex.callsapp.dialer.widget;

import android.view.View;

final class DialpadClickListener implements View.OnClickListener {
	final Dialpad dialpad;
	
	DialpadClickListener(Dialpad dialpad) {
		this.dialpad = dialpad;
	}

	@Override
	public final void onClick(View v) {
		if (dialpad.listener!=null){
			dialpad.listener.onVideoStarted();
		}
	}
}
