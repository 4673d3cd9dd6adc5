/*
 * Extends AccountInfo with server, support and STUN addresses, a storage directory, registration
 * and dialer state, and access to the settings store used by SettingsActivity.
 */
package com.dalromex.callsapp.settings;

import android.content.Context;
import android.net.Uri;

import com.dalromex.callsapp.service.xmpp.XmppAccountConfig;
import com.jalvatra.config.AccountInfo;

import java.io.File;

public interface SettingsHost extends AccountInfo {
	Uri getServerUri();
	String getStunServer();
	File getStorageDir(Context context);
	Uri getSupportUri();
	boolean isDialerEnabled();
	SettingsManager getSettingsStore();
	XmppAccountConfig getXmppManager();
	boolean isRegistered();
	void markRegistered();
}
