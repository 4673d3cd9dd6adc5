/*
 * Reads a contact's photo from the Android contacts provider. It builds the contact's content URI
 * from its id and decodes the photo stream, returning null when the provider holds no photo for
 * that contact.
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

import java.io.IOException;
import java.io.InputStream;

final class ContactPhotoStreamLoader implements BitmapSource {

	@Override
	public final Bitmap loadBitmap(Object obj) {
		Contact contact = (Contact) obj;
		long id = contact.getId();
		
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        InputStream stream = Contacts.openContactPhotoInputStream(VippieApplication.getResolver(), uri);
        Bitmap bitmap = null;
        if(stream != null) {
        	try {
        		bitmap = BitmapFactory.decodeStream(stream);
        	} finally {
        		// The stream is closed whether decoding succeeds or throws. A close failure is
        		// dropped, so it cannot replace the decoded bitmap.
        		try {
        			stream.close();
        		} catch (IOException e) {
        			// ignore close failure
        		}
        	}
        }
        return bitmap;
	}

	@Override
	public final boolean isPersistent() {
		// Reported as persistent, unlike the avatar-file loader.
		return true;
	}
}
