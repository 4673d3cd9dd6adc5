/*
 * Callback with two entry points, each handed one string value.
 */
package com.dalromex.callsapp.messages;

public interface ValueListener {
	
	public void onFirst( String value );
	public void onSecond( String value );
}
