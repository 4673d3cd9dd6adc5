/*
 * Loads the provider photo for a phone URI by finding the contact whose number matches the URI's
 * user part and decoding that contact's photo stream. No contact or no stored photo gives null.
 */
package com.dalromex.callsapp.contacts;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.BitmapSource;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;

import java.io.IOException;
import java.io.InputStream;

final class PhoneContactPhotoLoader implements BitmapSource {

	@Override
	public final Bitmap loadBitmap(Object obj) {
		TypedUri typedUri = (TypedUri) obj;
		String phone = typedUri.getUri().getUser();

		Contact contact = VippieApplication.getContactsManager().findByNumber(phone, true);
		Bitmap bitmap = null;
		if(contact != null) {
			long id = contact.getId();

			Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
			InputStream stream = Contacts.openContactPhotoInputStream(VippieApplication.getResolver(), uri);
			if(stream != null) {
				// The stream is closed in finally whether or not decoding succeeds, and close
				// failures are dropped.
				try {
					bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
						// ignore close failure
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	public final boolean isPersistent() {
		// Reported as persistent, like the contact-id photo stream loader.
		return true;
	}
}
