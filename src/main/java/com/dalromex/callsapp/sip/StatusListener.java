/*
 * Listener that gets status text through onStatusChanged and a completion signal through
 * onFinished.
 */
package com.dalromex.callsapp.sip;

public interface StatusListener
{
	public void onStatusChanged(String extra);

	public void onFinished();
}
