package com.dalromex.callsapp.features.avatar;

/**
 * Follows a contact's presence, voicemail and avatar; the avatar manager tells it of each avatar
 * that it has downloaded, off the UI thread.
 */
public interface AvatarListener {

	public void onPresenceChanged();

	public void onVoicemailChanged();

	public void onAvatarDownloaded(String number);

}
