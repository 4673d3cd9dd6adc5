/*
 * ContactsContract implementation of the repository. It resolves ids and lookup keys through the
 * Contacts table, builds contacts from display names plus Phone rows, adds Jabber IM handles, and
 * deletes through RawContacts. Provider phone types are turned into the app's own codes by
 * mapPhoneType. Avatars go through two BitmapLoader instances, one fed Contact objects and one
 * TypedUri objects, and the contact-photo loader's cache is cleared before listeners hear of a
 * change.
 */
package com.dalromex.callsapp.contacts;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.BitmapCallback;
import com.dalromex.callsapp.util.BitmapLoader;
import com.dalromex.callsapp.util.BitmapSource;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.util.Logger;

import java.util.HashMap;

public final class ModernContactsRepository extends ContactsRepository {

	private final BitmapLoader photoLoader;
	private final BitmapLoader phoneAvatarLoader;

	ModernContactsRepository() {
		Logger.debug("NewContactsRepository instance");

		// Each loader gets two sources in this order. The contact loader pairs the avatar-manager
		// file with the provider photo; the phone loader pairs the avatar file for a number with
		// the provider photo of the contact found by that number.
		photoLoader = new BitmapLoader(new BitmapSource[] {
				new ContactPhotoLoader(), 
				new ContactPhotoStreamLoader() });

		phoneAvatarLoader = new BitmapLoader(new BitmapSource[] {
				new PhoneAvatarLoader(),
				new PhoneContactPhotoLoader() });
	}

	@Override
	public final Uri getContentUri() {
		return Contacts.CONTENT_URI;
	}

	@Override
	protected final long lookupId(String key) {
		// Returns -1 when the lookup key matches no contact.
		long id = -1;

		Uri uri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, key);
		String projection[] = new String[] {
				Contacts._ID
		};
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);
		}
		cursor.close();

		return id;
	}

	@Override
	protected final String lookupKey(long id) {
		// Returns null when no contact has this id.
		String key = null;

		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		String projection[] = new String[] {
				Contacts.LOOKUP_KEY
		};
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		if (cursor.moveToFirst()) {
			key = cursor.getString(0);
		}
		cursor.close();

		return key;
	}

	@Override
	protected final Contact loadContact(long id, Contact contact) {
		// When the id matches no row, the passed contact comes back as is. Otherwise a fresh entry
		// replaces it.
		Contact contact1 = contact;
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		String ac[] = new String[] {
				Contacts.DISPLAY_NAME,
				Contacts.HAS_PHONE_NUMBER
		};

		Cursor cursor = contentResolver.query(uri, ac, null, null, null);
		if (cursor.moveToFirst()) {
			contact1 = new ContactEntry();
			((ContactEntry) contact1).setId(id);
			((ContactEntry) contact1).setName(cursor.getString(0));
			// Only contacts flagged as having numbers trigger the second query, whose rows come
			// sorted by phone type.
			if (cursor.getInt(1) != 0) {
				String projection[] = new String[] {
						DATA,
						DATA2
				};
				Cursor cursor2 = VippieApplication.getResolver().query(Phone.CONTENT_URI, projection,
						(new StringBuilder()).append(Phone.CONTACT_ID).append(" = ").append(id).toString(),
						null, DATA2);
				while (cursor2.moveToNext()) {
					ContactEntry.addPhoneNumber((ContactEntry) contact1, cursor2.getString(0), mapPhoneType(cursor2.getInt(1)));
				}
				cursor2.close();
			}
		}
		cursor.close();

		return contact1;
	}

	@Override
	public final Bitmap createAvatar(Contact contact, BitmapCallback callback) {
		Bitmap bitmap = null;
		// A null contact or id -1 is not loaded and returns null.
		if (contact != null && contact.getId() != -1L)
			bitmap = photoLoader.load(contact, callback);
		return bitmap;
	}

	@Override
	public final Bitmap createAvatarForUri(TypedUri uri, BitmapCallback callback) {
		Bitmap bitmap = null;
		if (uri != null)
			bitmap = phoneAvatarLoader.load(uri, callback);
		return bitmap;
	}

	@Override
	public final String lookupKeyByPhone(String phone) {
		String key = null;

		// The number is URI-encoded so characters such as + or spaces survive in the path segment.
		// A null cursor is treated as no match.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		String projection[] = new String[] {
				Contacts.LOOKUP_KEY
		};
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				key = cursor.getString(0);
			cursor.close();
		}

		return key;
	}

	/**
	 * Maps provider phone types to app codes: HOME gives 2, MOBILE gives 3, WORK gives 4, and
	 * anything else gives -1. For example, Phone.TYPE_MOBILE gives 3.
	 */
	private static int mapPhoneType(int phoneType) {
		int type = -1;
		switch (phoneType) {
		case Phone.TYPE_HOME: 
			type = 2; 
			break;

		case Phone.TYPE_MOBILE: 
			type = 3; 
			break;

		case Phone.TYPE_WORK: 
			type = 4; 
			break;
		}
		return type;
	}
	
    /**
     * Column aliases for a Phone row's number and its type.
     */
    private static final String DATA = Phone.NUMBER;
    private static final String DATA2 = Phone.TYPE;

	@Override
	protected final void fillCache(ContactsCache cache) {

		// fill contacts

		String contactsProjection[] = new String[] {
				Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY
		};
		// Sorted by display name, so allContacts ends up in name order.
		Cursor contactsCursor = contentResolver.query(
				Contacts.CONTENT_URI,
				contactsProjection,
				null, null,
				Contacts.DISPLAY_NAME + " ASC");

		Contact c;
		// A capacity of twice the row count keeps the default 0.75 load factor from forcing a
		// rehash while filling.
		cache.contactsById = new HashMap(contactsCursor.getCount() * 2);
		cache.contactsByKey = new HashMap(contactsCursor.getCount() * 2);
		// Sized from the cursor count and filled row by row, one slot per contact.
		cache.allContacts = new Contact[contactsCursor.getCount()];

		int index = 0;
		while (contactsCursor.moveToNext()) {
			long id = contactsCursor.getLong(0);
			String name = contactsCursor.getString(1);
			String key = contactsCursor.getString(2);

			c = new ContactEntry();
			((ContactEntry) c).setId(id);
			((ContactEntry) c).setName(name);

			cache.allContacts[index++] = c;
			cache.contactsByKey.put(key, c);
			cache.contactsById.put(c.getId(), c);
		}
		contactsCursor.close();

		// fill phones
		String phonesProjection[] = new String[] {
				Phone.CONTACT_ID, DATA, DATA2
		};
		// Sorted by contact id and then type, so each contact's numbers arrive together and in
		// type order.
		Cursor phonesCursor = contentResolver.query(
				Phone.CONTENT_URI,
				phonesProjection,
				null, null,
				Phone.CONTACT_ID + ", " + DATA2);

		c = null;
		int lastType = -1;

		while (phonesCursor.moveToNext()) {
			long id = phonesCursor.getLong(0);
			// Re-fetches the contact only when the id changes and restarts type tracking for it.
			// Phones whose id is not in the cache are skipped.
			if (c == null || c.getId() != id) {
				c = (Contact) cache.contactsById.get(id);
				lastType = -1;
			}
			if (c != null) {
				int type = phonesCursor.getInt(2);
				// Only the first number of each type is kept. Example: contact 7 with rows home H,
				// mobile A, mobile B adds H as 2 and A as 3, and skips B.
				if (lastType != type) {
					String phone = phonesCursor.getString(1);
					ContactEntry.addPhoneNumber((ContactEntry) c, phone, mapPhoneType(type));
					lastType = type;
				}
			}
		}
		phonesCursor.close();

		// fill im handles
		loadImHandles(cache);
	}

    /**
     * Adds Jabber IM handles as extra numbers. The selection admits only Jabber rows, so type is
     * always 5 here. Any exception is logged and swallowed, which keeps the contacts and phones
     * already loaded, and the cursor is closed in finally.
     */
    private void loadImHandles(ContactsCache cache) {

		String imProjection[] = new String[] {
				Data.CONTACT_ID, Data.DATA1, Data.DATA5
		};
		Cursor imCursor = null;
		try {
			String imSelection = Data.MIMETYPE + " = ?" + " AND " + Data.DATA5 + " = ?";
			String imSelectionArgs[] = new String[] {
					CommonDataKinds.Im.CONTENT_ITEM_TYPE,
					String.valueOf(CommonDataKinds.Im.PROTOCOL_JABBER)
			};
			String imSortOrder = Data.CONTACT_ID + ", " + Data.DATA5;

			imCursor = contentResolver.query(
					Data.CONTENT_URI,
					imProjection,
					imSelection, imSelectionArgs,
					imSortOrder);
			Contact c = null;
			while (imCursor.moveToNext()) {
				long id = imCursor.getLong(0);
				if (c == null || c.getId() != id) {
					c = (Contact) cache.contactsById.get(id);
				}
				if (c != null) {
					String handle = imCursor.getString(1);
					int protocol = imCursor.getInt(2);
					int type = -1;
					switch (protocol) {
					case CommonDataKinds.Im.PROTOCOL_JABBER:
						type = 5;
						break;
					}
					ContactEntry.addPhoneNumber((ContactEntry) c, handle, type);
				}
			}
		} catch (Exception ex) {
			Logger.error(ex);
		} finally {
			if (imCursor != null)
				imCursor.close();
		}
	}

	@Override
	public final boolean delete(Contact contact) {
		// Deletes the RawContacts row whose _ID equals the contact's id and reports whether any
		// row was removed.
		Uri uri = RawContacts.CONTENT_URI;
		String selection = RawContacts._ID + "=?";
		String selectionArgs[] = new String[] {
				String.valueOf(contact.getId())
		};

		int rows = contentResolver.delete(uri, selection, selectionArgs);
		Logger.info(String.format("Contact %s(%d) removed: %b", contact.getName(), contact.getId(), rows > 0));
		return rows > 0;
	}

	@Override
	public final String formatName(String dataType) {
		// Maps the intent_insert_* keys to insert-intent field names. For example,
		// intent_insert_phone gives phone, and any other key throws IllegalArgumentException.
		String name = null;
		if ("intent_insert_name".equals(dataType)) {
			name = "name";
		} else if ("intent_insert_phone".equals(dataType)) {
			name = "phone";
		} else if ("intent_insert_im_protocol".equals(dataType)) {
			name = "im_protocol";
		} else if ("intent_insert_im_handle".equals(dataType)) {
			name = "im_handle";
		} else {
			throw new IllegalArgumentException();
		}
		return name;
	}

	@Override
	public final long getLastId() {
		// Takes the _ID of the last row in provider order. With no rows, -1 is returned.
		Cursor cursor = contentResolver.query(
				Contacts.CONTENT_URI, 
				new String[] { Contacts._ID }, 
				null, null, null);
		long id = -1;
		if (cursor.moveToLast()) {
			id = cursor.getLong(0);
		}
		cursor.close();
		return id;
	}

	@Override
	protected final void notifyListeners() {
		// Only the contact-photo cache is cleared before listeners run; the phone-avatar loader's
		// cache is left alone.
		photoLoader.clearCache();
		super.notifyListeners();
	}
}
