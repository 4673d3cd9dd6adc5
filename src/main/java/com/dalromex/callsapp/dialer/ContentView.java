/*
 * Base for screens that follow call state: it holds a visibility flag plus the latest call list
 * and active call. Subclasses that override onShow, onHide or onCallsUpdated must call super, or
 * isVisible, getCalls and getActiveCall go stale.
 */
package com.dalromex.callsapp.dialer;

import android.content.Intent;

import com.jalvatra.sip.Call;

public class ContentView {

	private boolean visible;
	/**
	 * Starts as an empty array, so getCalls returns non-null before the first update; later it
	 * holds whatever array was passed in.
	 */
	private Call[] calls = new Call[0];
	private Call activeCall;

	public void onShow() {
		visible = true;
	}

	public void onHide() {
		visible = false;
	}

	public void onDestroy() {}

	public final boolean isVisible() {
		return visible;
	}

	public final Call[] getCalls() {
		return calls;
	}

	public final Call getActiveCall() {
		return activeCall;
	}

	public void onCallsUpdated(Call[] calls, Call activeCall) {
		this.calls = calls;
		this.activeCall = activeCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
