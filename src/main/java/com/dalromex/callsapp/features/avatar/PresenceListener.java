package com.dalromex.callsapp.features.avatar;

/**
 * Follows a sync of the user's own avatar; called off the UI thread.
 */
public interface PresenceListener {

	public void onLoadStarted();

	public void onLoadFinished();

	public void onLoadFailed(String message);

}
