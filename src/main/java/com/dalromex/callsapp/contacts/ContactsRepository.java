/*
 * Singleton contacts source that combines the platform contacts provider with a local "contacts"
 * table holding each contact's SIP login and SIP number. Subclasses supply the provider queries:
 * id and key lookups, single-contact loading and cache filling. loadContacts fills the shared
 * cache through fillCache, then walks the table and attaches a parsed SIP URI to each cached
 * contact, deleting rows whose key no longer resolves. A content observer on the provider URI
 * invalidates the cache and notifies listeners, so the next getAll reloads. findById and
 * findByNumber query the provider and the table directly when the cache cannot answer.
 */
package com.dalromex.callsapp.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.dalromex.callsapp.DatabaseHelper;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.BitmapCallback;
import com.dalromex.callsapp.util.DeviceInfo;
import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.contacts.ContactsListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContactsRepository implements ContactProvider {

	protected ContentResolver contentResolver;

	/**
	 * Replaced by invalidateCache and loadContacts, which both synchronize on this repository.
	 */
	private ContactsCache cache = new ContactsCache();
	private ContactsContentObserver observer;
	/**
	 * Copy-on-write set: notifyListeners iterates a snapshot, so listeners may add or remove
	 * themselves during a callback.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	private SQLiteDatabase database;

	private static ContactsRepository instance;

	protected ContactsRepository() {
		if (instance == null) {
			contentResolver = VippieApplication.getResolver();
			observer = new ContactsContentObserver(this);
			// Observes the whole subtree of the content URI, because notifyForDescendants is true.
			contentResolver.registerContentObserver(getContentUri(), true, observer);
			database = DatabaseHelper.getDatabase();
			invalidateCache();
		}
	}

	public static ContactsRepository getInstance() {
		// The class-level lock makes creation happen once. Devices at ECLAIR or newer get
		// ModernContactsRepository, older ones OldContactsRepository.
		synchronized (ContactsRepository.class) {
			if (instance == null) {
				int sdkVersion = DeviceInfo.getSdkVersion();
				if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
					instance = new ModernContactsRepository();
				}
				else {
					instance = new OldContactsRepository();
				}
			}
		}
		return instance;
	}
	
	@Override
    public final void addListener(ContactsListener l) {
		listeners.add(l);
	}

	@Override
	public final void removeListener(ContactsListener l) {
		listeners.remove(l);
	}
	
	@Override
	public final Intent createIntent(Contact contact) {
		Uri uri = ContentUris.withAppendedId(this.getContentUri(), contact.getId());
		return new Intent(Intent.ACTION_EDIT, uri);
	}
	
	@Override
	public final Intent getIntent() {
		return new Intent(Intent.ACTION_INSERT, getContentUri());
	}
	
	@Override
	public final Intent getLaunchIntent() {
		return new Intent(Intent.ACTION_PICK, getContentUri());
	}

	@Override
	public final Contact getDefault() {
		// With no provider contacts getLastId returns -1, and findById then returns null because
		// negative ids are never looked up.
		return findById(getLastId(), true);
	}

	private synchronized void loadContacts() {
		if (!this.cache.cached) {
			Logger.verbose("ContactsRepository: Caching contacts...");
			long startTime = System.currentTimeMillis();

			// The subclass builds the maps and the array first. The table pass below only adds SIP
			// URIs to those contacts or prunes stale rows.
			this.fillCache(this.cache);

			ContactsCache cache = this.cache;
			// Distinct query over the whole local table. Columns follow projection, so index 0 is
			// key, 1 is sip_login and 2 is sip_number.
			Cursor cursor = database.query(
					true,
					"contacts",
					projection,
					null,
					null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);

				Contact contact;
				long id = -1;
				// Resolves the id through the freshly filled key map first and falls back to a
				// provider lookup, which yields -1 when the key is gone.
				if (cache.contactsByKey != null) {
					contact = (Contact) cache.contactsByKey.get(key);
					if (contact != null) {
						id = contact.getId();
					}
				}
				if (id < 0) {
					id = lookupId(key);
				}
				// The map is keyed by boxed Long ids. A contact missing from the cache gives null,
				// and updateContact then changes nothing for it.
				contact = (Contact) cache.contactsById.get(id);
				updateContact(cursor, key, id, contact);
			}
			cursor.close();

			// Set only after the table pass, so a cache hit in findById sees contacts that already
			// carry their SIP URIs.
			this.cache.cached = true;

			long time = System.currentTimeMillis() - startTime;
			Logger.verbose("ContactsRepository: Caching contacts took: " + time + "ms");
		}
	}

	public final synchronized void invalidateCache() {
		// The flag is cleared before the maps are dropped, since findById reads the maps only
		// while the flag is set. allContacts becomes an empty array rather than null.
		this.cache.cached = false;
		this.cache.contactsById = null;
		this.cache.contactsByKey = null;
		this.cache.allContacts = new Contact[0];
	}

	@Override
	public final Contact[] getAll() {
		this.loadContacts();
		return this.cache.allContacts;
	}

	@Override
	public final Contact findById(long id, boolean useDefaultNumber) {
		Contact c = null;
		
		// The cache answers only default-number lookups once it is filled. Otherwise, or on a
		// miss, the contact is loaded from the provider and given its SIP URI from the table.
		if (useDefaultNumber && this.cache.cached) {
			c = (Contact)this.cache.contactsById.get(id);
		}
		if (c == null && id >= 0) {
			// An id the provider no longer knows has no lookup key, so the result stays null.
			String key = lookupKey(id);
			if (key != null) {
				c = loadContact(id, null);

				Cursor cursor = database.query(
						true,
						"contacts",
						projection,
						"key LIKE ?",
						new String[]{key},
						null, null, null, null);
				if (cursor.moveToFirst()) {
					c = updateContact(cursor, key, id < 0 ? lookupId(key) : id, c);
				}
				cursor.close();
			}
		}
		return c;
	}
	
	@Override
	public final Contact findByNumber(String phone, boolean useDefaultNumber) {
		int type = -1;
		ContactEntry c = null;
		String key = null;

		// Matches the number against the SIP login, the SIP number, or the SIP number with a
		// leading plus. For phone 4812345 the third argument is +4812345.
		Cursor cursor = database.query(
				true,
				"contacts",
				new String[]{"key"},
				"sip_login LIKE ? OR sip_number LIKE ? OR sip_number LIKE ?",
				new String[]{
						phone, 
						phone,
						"+" + phone
				},
				null, null, null, null);

		if (cursor.moveToFirst())
			key = cursor.getString(0);
		cursor.close();

		// Falls back to the provider's phone lookup. Once that lookup runs without throwing, type
		// becomes 1 even if it finds nothing. An exception is logged and leaves the key null.
		if(key == null) {
			try {
				key = lookupKeyByPhone(phone);
				type = 1;
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}
		if(key != null) {
			long id = lookupId(key);
			c = (ContactEntry) findById(id, useDefaultNumber);
		}
		// Never returns null: an unknown number gives a new entry holding just that number, or an
		// empty entry when the number is blank.
		if(c == null) {
			c = new ContactEntry();
			if(!StringUtils2.isBlank(phone))
				ContactEntry.addPhoneNumber(c, phone, type);
		}
		return c;
	}

	/**
	 * A negative id means the key no longer resolves in the provider, so the stale table row is
	 * deleted. A null contact is returned unchanged.
	 */
	private Contact updateContact(Cursor cursor, String key, long id, Contact c) {
		if (id >= 0) {
			if (c != null) {
				String login = cursor.getString(1);
				String xml = cursor.getString(2);
                boolean sipNumberBlank = xml == null || xml.length() == 0;
                // Example: an empty sip_number with sip_login alice parses alice. A non-empty
                // sip_number always takes precedence.
                SipUri sipUri = SipUri.parse(sipNumberBlank ? login : xml);
                c.setSipUri(sipUri);
			}
		} else {
			database.delete("contacts", "key LIKE ?", new String[]{key});
		}
		return c;
	}

	protected void notifyListeners() {
		for(Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
            ((ContactsListener)iterator.next()).onContactsChanged();
	}

	@Override
	public abstract Bitmap createAvatar(Contact contact, BitmapCallback bitmapcallback);

    protected abstract long lookupId(String key);

    protected abstract Contact loadContact(long id, Contact c);

    protected abstract String lookupKey(long id);

    protected abstract void fillCache(ContactsCache cache);

    protected abstract String lookupKeyByPhone(String phone);

    public abstract long getLastId();

    protected abstract Uri getContentUri();

	/**
	 * Column order matters: loadContacts and updateContact read key, sip_login and sip_number by
	 * index 0, 1 and 2.
	 */
	private static final String[] projection = new String[]{
			"key", "sip_login", "sip_number"
	};

}
