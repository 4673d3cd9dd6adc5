/*
 * Finds an avatar file for a phone URI. It reduces the URI's user part to digits and plus signs,
 * normalizes it, maps it to a login through the user manager, then decodes the file at that
 * login's avatar path. No login, a "null" path or a missing file all give null, and missing files
 * are logged.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.util.BitmapSource;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class PhoneAvatarLoader implements BitmapSource {

	@Override
	public final Bitmap loadBitmap(Object obj) {
		return loadPhoneAvatar((TypedUri) obj);
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	private static Bitmap loadPhoneAvatar(TypedUri phone) {
		Logger.debug(String.format("AvatarManagerImageLoader load for phone: %s", phone));
		AvatarManager avatarManager = VippieApplication.getSipManager().getFeatureManager();
		Bitmap bitmap = null;
		// The user part may be null, and normalizeNumber then receives null.
		String raw = phone.getUri().getUser();
		// Example: a user part of +1 (555) 010-0100 becomes +15550100100 before normalization.
		String normalized = SipContactsSyncManager.normalizeNumber(raw == null ? null : raw.replaceAll("[^\\d\\+]", ""));
		String login = VippieApplication.getSipManager().getUserManager().getVippieNumber(normalized);

		Logger.debug(String.format("AvatarManagerImageLoader login:%s for normalized phone:%s", login, normalized));
		if(login != null) {
			String path = avatarManager.getAvatarPath(login);
			Logger.debug(String.format("AvatarManagerImageLoader load login:%s file:%s phone:%s", login, path, phone));
			if(!"null".equals(path)) {
				// Closed in finally even if decoding throws. Close errors are ignored so they
				// cannot replace the result.
				BufferedInputStream bufferedInputStream = null;
				try {
					bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
					bitmap = BitmapFactory.decodeStream(bufferedInputStream);
				}
				catch (FileNotFoundException fileNotFoundException) {
					Logger.warn((new StringBuilder()).append("MessagesThreadsListAdapter: error reading file from path: ").append(path).toString(), fileNotFoundException);
				}
				finally {
					if (bufferedInputStream != null) {
						try {
							bufferedInputStream.close();
						}
						catch (IOException ignored) {
						}
					}
				}
			}
		}
		return bitmap;
	}
}
