/*
 * Callback contract for video start, error reports that carry a type code, and rotation changes in
 * degrees.
 */
package com.dalromex.callsapp.dialer.widget;

public interface VideoEventListener {
	void onVideoStarted();
	void onVideoError(String message, int errorType);
	void onRotationChanged(int degrees);
}
