package phonebook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the device's contacts provider (com.android.contacts), which the host here lacks:
 * a phone book in an in-memory SQLite database, one raw contact per contact. It answers the
 * queries the app makes (contacts, a contact by id or lookup key, phones, data rows, phone
 * lookup, photos: none), deletes raw contacts, and takes new raw contacts and their name, phone and IM rows as
 * the real provider does. The host (tests, the start) registers it under ContactsContract.AUTHORITY.
 */
public class PhoneBookProvider extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CONTACTS = 1, CONTACT = 2, LOOKUP = 3, PHONES = 4, DATA = 5, PHONE_LOOKUP = 6, RAW = 7, PHOTO = 8;

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT);
        MATCHER.addURI(a, "contacts/#/photo", PHOTO);
        MATCHER.addURI(a, "contacts/lookup/*", LOOKUP);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(a, "raw_contacts", RAW);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, has_phone_number INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data5 TEXT)");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, args, null, null, order);
            case CONTACT:
                return db.query("contacts", projection, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, order);
            case PHOTO:
                return new MatrixCursor(projection);
            case LOOKUP:
                return db.query("contacts", projection, "lookup = ?", new String[] { uri.getLastPathSegment() }, null, null, order);
            case PHONES:
                return db.query("phones", projection, selection, args, null, null, order);
            case DATA:
                return db.query("data", projection, selection, args, null, null, order);
            case PHONE_LOOKUP:
                String number = uri.getLastPathSegment();
                Cursor phones = db.query("phones", new String[] { "contact_id", "data1" }, null, null, null, null, null);
                long id = -1;
                while (id < 0 && phones.moveToNext()) {
                    if (PhoneNumberUtils.compare(number, phones.getString(1))) {
                        id = phones.getLong(0);
                    }
                }
                phones.close();
                return db.query("contacts", projection, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (MATCHER.match(uri)) {
            case RAW:
                id = db.insert("contacts", "display_name", new ContentValues());
                ContentValues key = new ContentValues();
                key.put("lookup", "key" + id);
                db.update("contacts", key, "_id = ?", new String[] { String.valueOf(id) });
                break;
            case DATA:
                ContentValues row = new ContentValues(values);
                Long raw = row.getAsLong("raw_contact_id");
                row.put("contact_id", raw);
                id = db.insert("data", null, row);
                ContentValues contact = new ContentValues();
                if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
                    contact.put("display_name", row.getAsString("data1"));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
                    contact.put("has_phone_number", 1);
                }
                if (contact.size() > 0) {
                    db.update("contacts", contact, "_id = ?", new String[] { String.valueOf(raw) });
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (MATCHER.match(uri) != RAW) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Cursor gone = db.query("contacts", new String[] { "_id" }, selection, args, null, null, null);
        int rows = 0;
        while (gone.moveToNext()) {
            String id = gone.getString(0);
            db.delete("data", "contact_id = ?", new String[] { id });
            rows += db.delete("contacts", "_id = ?", new String[] { id });
        }
        gone.close();
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("The app updates no contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
