/*
 * Callback that receives a single Boolean status when an operation completes.
 */
package com.dalromex.callsapp.network;

public interface BooleanCallback {
	public void onComplete(Boolean status);
}
