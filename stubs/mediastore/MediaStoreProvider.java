package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's media store (the "media" provider), which the host here lacks: the
 * images and videos put into it (an insert with the real file's path as "_data"), kept in an
 * in-memory SQLite database. It answers the app's queries for a picked image or video (its
 * "_data" path) and opens its file for reading. The host (tests, the start) registers it under
 * MediaStore.AUTHORITY.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int ALL = 1, ONE = 2;

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/*/media", ALL);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/*/media/#", ONE);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, mime_type TEXT, _display_name TEXT)");
        return true;
    }

    /** The kind of media the URI names: "images" or "video". */
    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        switch (MATCHER.match(uri)) {
            case ALL:
                return db.query("files", projection, "kind = ?", new String[] { kind(uri) }, null, null, order);
            case ONE:
                return db.query("files", projection, "kind = ? AND _id = ?", new String[] { kind(uri), uri.getLastPathSegment() }, null, null, order);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != ALL) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("kind", kind(uri));
        if (!row.containsKey("_display_name")) {
            row.put("_display_name", new File(row.getAsString("_data")).getName());
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor file = query(uri, new String[] { "_data" }, null, null, null);
        try {
            if (!file.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(file.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            file.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("The app deletes no media");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("The app updates no media");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
