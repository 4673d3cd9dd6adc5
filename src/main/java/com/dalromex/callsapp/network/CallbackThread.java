/*
 * Thread base class holding a BooleanCallback through which subclasses can report completion.
 */
package com.dalromex.callsapp.network;

public class CallbackThread extends Thread {

	protected BooleanCallback callback;

	public final void setCallback(BooleanCallback callback) {
		this.callback = callback;
	}
	
}
