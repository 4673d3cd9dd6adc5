/*
 * HttpFormPoster variant whose Basic Authorization header carries the user name and password from
 * the application settings, instead of the base class's fixed credential string.
 */
package com.dalromex.callsapp.network;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.config.AccountInfo;

import org.jivesoftware.smack.util.Base64;

/**
 * Performs HTTP post with credentials authorization
 */
public final class CredentialedHttpPoster extends HttpFormPoster {
	@Override
	protected final void addBasicAuth() {
		AccountInfo accountInfo = VippieApplication.getSettings();
		// Joins the two as user:password, so user "user" with password "pass" is sent as "Basic
		// dXNlcjpwYXNz"; the bytes use the platform default charset.
		String credentials = String.format("%s:%s", accountInfo.getUserName(), accountInfo.getPassword());
		request.setHeader("Authorization", "Basic " + Base64.encodeBytes(credentials.getBytes()));
	}
}
