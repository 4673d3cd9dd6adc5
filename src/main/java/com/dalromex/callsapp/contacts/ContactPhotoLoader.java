/*
 * Loads a contact's avatar from a local file. It takes the contact's URIs, asks the user manager's
 * findVippieNumber for the matching number, gets that number's avatar path from the avatar manager
 * and decodes the file. A missing step yields null, and read failures are logged rather than
 * thrown.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.dalromex.callsapp.util.BitmapSource;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

final class ContactPhotoLoader implements BitmapSource {

	@Override
	public final Bitmap loadBitmap(Object obj) {
		return loadPhotoFile((Contact) obj);
	}

	/**
	 * Reports this source as not persistent, unlike the provider-photo stream loader.
	 */
	@Override
	public final boolean isPersistent() {
		return false;
	}

	private static Bitmap loadPhotoFile(Contact contact) {
		AvatarManager avatarManager = VippieApplication.getSipManager().getFeatureManager();

		Bitmap bitmap = null;
		List phones = contact.getUris();
		// A contact without URIs skips the lookup and returns null.
		if (phones != null) {
			String number = VippieApplication.getSipManager().getUserManager().findVippieNumber(phones);
			String path = avatarManager.getAvatarPath(number);
			// A path equal to the string "null" leaves the result null without touching the file
			// system.
			if(!"null".equals(path)) {
				// try-with-resources closes both streams even if decoding throws. BitmapFactory
				// returns null for data it cannot decode.
				try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path))) {
					bitmap = BitmapFactory.decodeStream(bufferedInputStream);
				}
				catch (FileNotFoundException fileNotFoundException) {
					Logger.warn((new StringBuilder()).append("MessagesThreadsListAdapter: error reading file from path: ").append(path).toString(), fileNotFoundException);
				}
				catch (IOException ioException) {
					Logger.warn((new StringBuilder()).append("MessagesThreadsListAdapter: error reading file from path: ").append(path).toString(), ioException);
				}
			}
		}
		return bitmap;
	}
}
