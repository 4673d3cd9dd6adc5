/*
 * Reads and deletes contacts through the legacy android.provider.Contacts API, where a contact's
 * lookup key is just its numeric person id written as a string. fillCache works in passes over one
 * cache. It first loads every named person sorted by name and builds an id map. It then attaches
 * phone numbers, and after that contact methods whose auxiliary data matches a LIKE pattern, both
 * found through that map. Provider phone types are mapped to the repository's own numbering.
 * Avatars come from a bitmap loader whose cache is cleared each time listeners are notified.
 */
package com.dalromex.callsapp.contacts;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.BitmapCallback;
import com.dalromex.callsapp.util.BitmapLoader;
import com.dalromex.callsapp.util.BitmapSource;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.util.Logger;

import java.util.HashMap;

public final class OldContactsRepository extends ContactsRepository {

	private final BitmapLoader photoLoader = new BitmapLoader(new BitmapSource[0]);

	OldContactsRepository() {
		Logger.info("OldContactsRepository instance");
	}

	@Override
	@SuppressWarnings("deprecation")
	public final Uri getContentUri() {
		return Contacts.People.CONTENT_URI;
	}

	@Override
	protected final long lookupId(String key) {
		// Keys are the decimal person ids produced by lookupKey, so a non-numeric key throws
		// NumberFormatException.
		return Long.valueOf(key);
	}

	@Override
	protected final String lookupKey(long id) {
		return String.valueOf(id);
	}

	@Override
	protected final Contact loadContact(long contactId, Contact contact) {
		@SuppressWarnings("deprecation")
		Uri uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, contactId);
		Cursor c = contentResolver.query(uri, new String[] { People.NAME }, null, null, null);
		if (c.moveToFirst()) {
			// existing contact
			String name = c.getString(0);
			if (name != null) {
				// create new contact
				AndroidContact loaded = new AndroidContact();
				loaded.setId(contactId);
				loaded.setName(name);

				// load phones for its person id
				Cursor phones = VippieApplication.getResolver().query(Phones.CONTENT_URI,
					new String[] { Phones.NUMBER, Phones.TYPE }, Phones.PERSON_ID + " = " + contactId, null, android.provider.Contacts.Phones.TYPE);
				while (phones.moveToNext()) {
					String number = phones.getString(0);
					int type = mapPhoneType(phones.getInt(1));
					AndroidContact.addPhoneNumber(loaded, number, type);
				}
				phones.close();
				contact = loaded;
			}
		}
		c.close();
		return contact;
	}

	@Override
	public final Bitmap createAvatar(final Contact contact, BitmapCallback callback) {
		// Id -1 marks a contact that is not in the provider, so such contacts, and null, get no
		// avatar lookup at all.
		return contact == null || contact.getId() == -1 ? null : photoLoader.load(contact, callback);
	}

	/**
	 * FIXME: implement loading photo for phone
	 */
	@Override
	public final Bitmap createAvatarForUri(TypedUri typedUri, BitmapCallback callback) {
		Logger.error("ContactsRepository loading photo for phone not supported");
		return null;
	}

	@Override
	protected final String lookupKeyByPhone(String phone) {
		// The filter URL matches a person by phone number. The first matching person id becomes
		// the key, and null is returned when nothing matches.
		Uri phoneUri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phone));
		Cursor cursor = contentResolver.query(phoneUri, new String[] { People._ID }, null, null, null);
		String key = null;
		if (cursor.moveToFirst()) {
			key = String.valueOf(cursor.getLong(0));
		}
		cursor.close();
		return key;
	}

	@Override
	protected final void fillCache(ContactsCache cache) {
		Cursor c = contentResolver.query(People.CONTENT_URI, new String[] { People._ID, People.NAME },
			null, null, People.NAME + " asc");
		// Both containers are sized to the full row count, which includes rows with null names
		// that are skipped below.
		cache.contactsById = new HashMap<Long, Contact>(c.getCount());
		Contact[] allContacts = new Contact[c.getCount()];
		int index = 0;
		while (c.moveToNext()) {
			long id = c.getLong(0);
			String name = c.getString(1);
			if (name != null) {
				AndroidContact contact = new AndroidContact();
				contact.setId(id);
				contact.setName(name);
				allContacts[index] = contact;
				index++;
				cache.contactsById.put(contact.getId(), contact);
			}
		}
		// Trims the array so it has no null slots. For example, 10 rows with 2 null names leave
		// index at 8, and only those 8 contacts are copied.
		if (index == c.getCount()) {
			cache.allContacts = allContacts;
		} else {
			// make shorter and non-null
			cache.allContacts = new Contact[index];
			System.arraycopy(allContacts, 0, cache.allContacts, 0, index);
		}
		c.close();

		// fill phone numbers
		// go through cursor assuming it's ordered by person id
		// and minimizing reads for contact id using simple cache
		Contact contact = null;
		// Rows come ordered by person id, so consecutive numbers of one person reuse the contact
		// looked up last. Rows of persons missing from the map, such as those with null names, are
		// dropped.
		c = contentResolver.query(Phones.CONTENT_URI, new String[] { android.provider.Contacts.Phones.PERSON_ID, android.provider.Contacts.Phones.NUMBER,
			android.provider.Contacts.Phones.TYPE }, null, null, android.provider.Contacts.Phones.PERSON_ID);
		while (c.moveToNext()) {
			long id = c.getLong(0);
			if (contact == null || contact.getId() != id) {
				contact = (Contact) cache.contactsById.get(id);
			}
			if (contact != null) {
				String number = c.getString(1);
				int type = mapPhoneType(c.getInt(2));
				AndroidContact.addPhoneNumber((AndroidContact) contact, number, type);
			}
		}
		c.close();

		attachContactMethods(cache);

	}

	/**
	 * Adds every contact method whose AUX_DATA matches the LIKE pattern as a number of type 5. The
	 * query has no sort order, so the one-entry lookup cache only saves lookups when rows of the
	 * same person arrive together. Any exception is logged and ends the pass, and numbers already
	 * added stay in the cache.
	 */
	private void attachContactMethods(ContactsCache cache) {
		Contact contact = null;
		Cursor c = null;
		try {
			String vippieUri = "%pre:7%";
			c = contentResolver.query(Contacts.ContactMethods.CONTENT_URI, new String[] { Contacts.ContactMethods.PERSON_ID, Contacts.ContactMethods.DATA },
				Contacts.ContactMethods.AUX_DATA + " LIKE ?", new String[] { vippieUri }, null);
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex(Contacts.ContactMethods.PERSON_ID));
				if (contact == null || contact.getId() != id) {
					contact = (Contact) cache.contactsById.get(id);
				}
				if (contact != null) {
					String number = c.getString(c.getColumnIndex(Contacts.ContactMethods.DATA));
					AndroidContact.addPhoneNumber((AndroidContact) contact, number, 5);
				}
			}
		} catch (Exception e) {
			Logger.info(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public final long getLastId() {
		Cursor c = contentResolver.query(People.CONTENT_URI, new String[] { People._ID }, null, null, null);
		// Takes the last row in provider default order; an empty table gives -1, the id used for a
		// contact that is not in the provider.
		long id = c.moveToLast() ? c.getLong(0) : -1;
		c.close();
		return id;
	}

	@Override
	public final boolean delete(Contact contact) {
		// Deletes by person id and reports success when at least one row was removed.
		int removedCount = contentResolver.delete(People.CONTENT_URI, People._ID + "=?", new String[] { String.valueOf(contact.getId()) });
		Logger.debug(String.format("Contact %s removed: %b", contact.getName(), removedCount > 0));
		return removedCount > 0;
	}

	/**
	 * Maps old Android phone type values to our values
	 */
	private static int mapPhoneType(int oldValue) {
		// Home maps to 2, mobile to 3 and work to 4. Every other provider type, including custom
		// and fax types, maps to -1.
		switch (oldValue) {
		case android.provider.Contacts.Phones.TYPE_HOME:
			return 2;
		case android.provider.Contacts.Phones.TYPE_MOBILE:
			return 3;
		case android.provider.Contacts.Phones.TYPE_WORK:
			return 4;
		default:
			return -1;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final String formatName(String key) {
		// Translates the four abstract extra keys into the legacy intent extra names. Any other
		// key throws IllegalArgumentException.
		String name = null;
		if ("intent_insert_name".equals(key)) {
			name = android.provider.Contacts.Intents.Insert.NAME;
		} else if ("intent_insert_phone".equals(key)) {
			name = android.provider.Contacts.Intents.Insert.PHONE;
		} else if ("intent_insert_im_protocol".equals(key)) {
			name = android.provider.Contacts.Intents.Insert.IM_PROTOCOL;
		} else if ("intent_insert_im_handle".equals(key)) {
			name = android.provider.Contacts.Intents.Insert.IM_HANDLE;
		} else {
			throw new IllegalArgumentException();
		}
		return name;
	}

	/**
	 * Additionaly clears photo cache
	 */
	@Override
	protected final void notifyListeners() {
		// The photo cache is cleared before the base notification, so avatars requested in
		// response are loaded again instead of being served from the old cache.
		photoLoader.clearCache();
		super.notifyListeners();
	}

}
