/*
 * Keeps call history in the calllog SQLite table of the shared app database, behind a single
 * lazily created instance. addCall normalises the remote number and name, inserts a row, and can
 * mirror native calls into the system call log; it then notifies listeners. Each delete that runs
 * notifies them too, while queries never do. Queries return entries newest first, built by
 * fromCursor in the order of the columns array.
 */
package com.dalromex.callsapp.callslog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog.Calls;

import com.dalromex.callsapp.DatabaseHelper;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.calllog.CallLogStore;
import com.jalvatra.calllog.CallsLogChangeListener;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CallsLogStore implements CallLogStore {
	private static CallsLogStore instance = null;

	/**
	 * Dates are stored as fixed-width text in this pattern, so ordering by "date desc" also sorts
	 * them chronologically.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SQLiteDatabase database;

	private List listeners = new LinkedList();

	/**
	 * Column order here fixes the indices fromCursor reads: 0 id, 1 number, 2 type, 3 duration, 4
	 * date, 5 display_name.
	 */
	private static final String[] columns = { "id", "number", "type",
			"duration", "date", "display_name" };

	private CallsLogStore() {
		database = DatabaseHelper.getDatabase();
	}

	/**
	 * Creation is guarded by the class lock, so concurrent first calls build only one instance;
	 * the database handle is taken once, at that point.
	 */
	public static CallLogStore getInstance() {
		synchronized (CallsLogStore.class) {
			if (instance == null) {
				instance = new CallsLogStore();
			}
		}
		return instance;
	}

	@Override
	public void addListener(CallsLogChangeListener callListener) {
		this.listeners.add(callListener);
	}

	@Override
	public void removeListener(CallsLogChangeListener callListener) {
		this.listeners.remove(callListener);
	}

	@Override
	public void addCall(SipUri remoteUri, int direction, int duration, Date date) {
		ContentValues values = new ContentValues();

		AccountInfo user = VippieApplication.getSettings();

		String number = remoteUri.getUser();
		String displayName = remoteUri.getDisplayName();

		// A leading "int" is stripped from the display name; for example "int123" becomes "123".
		if (displayName.startsWith("int")) {
			displayName = displayName.replaceFirst("int", "");
		}

		// A leading "int0" in the number is replaced by "int" plus the account's country code; for
		// example "int0123" with country code 44 becomes "int44123".
		if (number.startsWith("int0")) {
			number = number.replaceFirst("int0", "int" + user.getCountryCode());
		}

		// The URI is rebuilt so that later steps, including the native call check, see the
		// normalised number and name.
		remoteUri = SipUri.create(number, remoteUri.getHost(), displayName,
				remoteUri.getParameters());

		values.put("number", remoteUri.getUser());
		values.put("display_name", remoteUri.getDisplayName());
		values.put("type", direction);
		values.put("duration", duration);
		// Stored as text in dateFormat's pattern; fromCursor parses it back.
		values.put("date", dateFormat.format(date));

		long row = database.insert("calllog", null, values);
		Logger.debug("CallsLogImpl : added with id " + row);
		// mirror the call into the system call log when the account option
		// is turned on
		if (remoteUri.isNativeCall()
				&& VippieApplication.getSettings().isNativeCallLogEnabled()) {
			ContentResolver cr = VippieApplication.getResolver();
			ContentValues cv = new ContentValues();
			// Entries without a display name are not mirrored; the number and the cached name both
			// get a "00" prefix.
			if (remoteUri.getDisplayName() != null && !"".equals(remoteUri.getDisplayName())) {
				cv.put(Calls.NUMBER, "00" + remoteUri.getDisplayName());
				cv.put(Calls.DATE, date.getTime());
				cv.put(Calls.DURATION, duration);
				// Direction codes 0 to 3 map to incoming, outgoing, missed and outgoing; any other
				// code stays missed.
				int type = Calls.MISSED_TYPE;
				switch (direction) {
				case 0: // incoming
					type = Calls.INCOMING_TYPE;
					break;
				case 1: // outgoing
					type = Calls.OUTGOING_TYPE;
					break;
				case 2: // missed
					type = Calls.MISSED_TYPE;
					break;
				case 3: // outgoing failed
					type = Calls.OUTGOING_TYPE;
					break;
				}
				cv.put(Calls.TYPE, type);
				cv.put(Calls.NEW, 1);
				cv.put(Calls.CACHED_NAME, "00" + remoteUri.getDisplayName());
				cr.insert(Calls.CONTENT_URI, cv);
			}
		}
		notifyListeners();
	}

	@Override
	public ContactType[] queryByFilter(String number) {
		ContactType[] list = null;
		// With no filter every row is loaded; an empty table yields an empty array, not null.
		if (number == null) {
			long start = System.currentTimeMillis();

			Cursor cursor = database.query(true,
					"calllog", columns, null,
					null, null, null, "date desc", null);

			list = new ContactType[cursor.getCount()];

			for (int i = 0; cursor.moveToNext(); i++) {
				list[i] = fromCursor(cursor);
			}
			cursor.close();

			long stop = System.currentTimeMillis();
			Logger.info("CallLogImpl: fetching All took: "
					+ (stop - start) + "ms");
		} else if (number != null) {
			// The filter goes unchanged into LIKE against both number and display name, so it
			// matches whole values unless it holds % or _ wildcards; SQLite LIKE ignores ASCII
			// letter case.
			String[] args = new String[] { String.valueOf(number),
					String.valueOf(number) };

			Cursor cursor = database.query(true,
					"calllog", columns,
					"number LIKE ? OR display_name LIKE ?", args, null, null,
					"date desc", null);

			list = new ContactType[cursor.getCount()];

			for (int i = 0; cursor.moveToNext(); i++) {
				list[i] = fromCursor(cursor);
			}
			cursor.close();
		}
		return list;
	}

	@Override
	public ContactType[] queryByType(int section, String number) {
		ContactType[] list = null;
		long start = System.currentTimeMillis();

		String selection = "type = ?";
		String[] args = null;

		if (number != null) {
			selection += " AND (number LIKE ? OR display_name LIKE ?)";
			args = new String[] { String.valueOf(section), number, number };
		} else {
			args = new String[] { String.valueOf(section) };
		}

		Cursor cursor = database.query(true,
				"calllog", columns, selection,
				args, null, null, "date desc", null);

		// Unlike queryByFilter, this returns null when nothing matches; the loop below then never
		// runs, because moveToNext returns false.
		if (cursor.getCount() > 0) {
			list = new ContactType[cursor.getCount()];
		}

		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = fromCursor(cursor);
		}
		cursor.close();

		long stop = System.currentTimeMillis();
		Logger.info("CallLogImpl: fetching Type took: "
				+ (stop - start) + "ms");
		return list;
	}

	private ContactType[] queryByTypes(int type1, int type2,
			String number) {
		long start = System.currentTimeMillis();

		ContactType[] list = null;
		String selection = "( type = ? OR type = ? )";
		String[] args = null;

		// Here the filter is matched against the number only, not the display name.
		if (number != null) {
			selection += " AND number LIKE ?";
			args = new String[] { String.valueOf(type1), String.valueOf(type2),
					number };
		} else {
			args = new String[] { String.valueOf(type1), String.valueOf(type2) };
		}

		Cursor cursor = database.query(true,
				"calllog", columns, selection,
				args, null, null, "date desc", null);

		if (cursor.getCount() > 0) {
			list = new ContactType[cursor.getCount()];
		}

		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = fromCursor(cursor);
		}
		cursor.close();

		long stop = System.currentTimeMillis();
		Logger.info("CallLogImpl: fetching Type took: "
				+ (stop - start) + "ms");
		return list;
	}

	@Override
	public ContactType[] queryIncoming(String number) {
		// incoming and missed
		return queryByTypes(0, 2, number);
	}

	@Override
	public ContactType[] queryOutgoing(String number) {
		// outgoing and outgoing failed
		return queryByTypes(1, 3, number);
	}

	@Override
	public void delete(ContactType call) {
		if (call != null) {
			String[] args = new String[] { String.valueOf(call.getId()) };
			database.delete("calllog",
					"id = ?", args);
			notifyListeners();
		}
	}

	@Override
	public void deleteByNumber(String number) {
		if (number != null) {
			String[] args = new String[] { String.valueOf(number) };
			database.delete("calllog",
					"number LIKE ?", args);
			notifyListeners();
		} else {
			// A null number clears the whole log by dropping the table and recreating it with the
			// same columns.
			database.execSQL("DROP TABLE IF EXISTS calllog");
			database.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, display_name text not null, date text);");
			notifyListeners();
		}
	}

	@Override
	public void deleteByType(int type, String number) {
		String selection = "type = ?";
		String[] args = null;

		if (number != null) {
			selection += " AND number LIKE ?";
			args = new String[] { String.valueOf(type), number };
		} else {
			args = new String[] { String.valueOf(type) };
		}

		database.delete("calllog", selection,
				args);

		notifyListeners();
	}

	/**
	 * The number column fills both number and login; if the date fails to parse, the error is
	 * logged and setDate is skipped.
	 */
	private ContactType fromCursor(Cursor cursor) {
		CallLogEntry entry = new CallLogEntry();
		entry.setId(cursor.getLong(0));
		entry.setNumber(cursor.getString(1));
		entry.setLogin(cursor.getString(1));
		entry.setType(cursor.getInt(2));
		entry.setDuration(cursor.getInt(3));
		entry.setDisplayName(cursor.getString(5));
		try {
			entry.setDate(dateFormat.parse(cursor.getString(4)));
		} catch (ParseException e) {
			Logger.error(e);
		}
		return entry;
	}

	/**
	 * Listeners run in registration order on the thread that changed the store.
	 */
	private void notifyListeners() {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			CallsLogChangeListener entry = (CallsLogChangeListener) i.next();
			entry.onCallsLogChanged();
		}
	}
}
