/*
 * Stores and reads chat messages in one SQLite table per subclass; the subclass supplies the table
 * name, the message type and the address protocol. Addresses are matched both with and without the
 * protocol prefix, so rows saved as "sip:alice" and as "alice" belong to one conversation. Rows
 * become NewMessage objects through readMessage, whose column indexes follow COLUMNS. getThreads
 * builds one MessageThread per distinct address by loading that address's whole conversation.
 */
package com.dalromex.callsapp.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalromex.callsapp.DatabaseHelper;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageThread;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

public abstract class MessageRepository
{
	/**
	 * Dates are stored as zero-padded text in this pattern, so string order under "date asc" and
	 * "date desc" matches time order.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SQLiteDatabase database = DatabaseHelper.getDatabase();

	/**
	 * readMessage reads columns by index, so this order must stay in step with it: 0 id, 1
	 * address, 2 login, 3 body, 4 status, 5 date, 6 folder, 7 att_type, 8 delivery_conf_id.
	 */
	private static final String[] COLUMNS = new String[]{
			"id",
			"address",
			"login",
			"body",
			"status",
			"date",
			"folder",
			"att_type",
			"delivery_conf_id"
	};

	protected MessageRepository()
	{
	}

	protected abstract String getProtocol();

	/**
	 * Example with protocol sip: "sip:alice" becomes "alice", and an address without the prefix is
	 * returned unchanged.
	 */
	private String removeProtocolPrefix(String sipAddress)
	{
		String prefix = getProtocol() + ":";
		if (sipAddress.startsWith(prefix)) sipAddress = sipAddress.substring(prefix.length());
		return sipAddress;
	}

	/**
	 * The inverse: "alice" becomes "sip:alice", and an address that already has the prefix is
	 * kept.
	 */
	private String addProtocolPrefix(String sipAddress)
	{
		String prefix = getProtocol() + ":";
		if (!sipAddress.startsWith(prefix)) sipAddress = String.format("%s%s", prefix, sipAddress);
		return sipAddress;
	}

	protected abstract int getType();

	public final ChatContact insert(ChatContact message)
	{
		ContentValues values = new ContentValues();

		values.put("address", message.getAddress());
		values.put("login", message.getLogin());
		values.put("body", message.getText());
		values.put("status", message.getStatus());
		values.put("date", dateFormat.format(message.getDate()));
		values.put("att_type", message.getAttachmentType());
		values.put("delivery_conf_id", message.getConfirmationId());

		// The new row id, or -1 if the insert failed, is written into the same message object,
		// which is then returned.
		long id = database.insert(getTableName(), null, values);
		message.setId(id);
		return message;
	}

	/**
	 * Rewrites the same fields as insert except the date, matched by row id. Returns the affected
	 * row count from SQLiteDatabase.update, which is 0 for a null message or when no row matches.
	 */
	public final int update(ChatContact message)
	{
		int id = 0;
		if (message != null)
		{
			ContentValues values = new ContentValues();

			values.put("address", message.getAddress());
			values.put("login", message.getLogin());
			values.put("body", message.getText());
			values.put("status", message.getStatus());
			values.put("att_type", message.getAttachmentType());
			values.put("delivery_conf_id", message.getConfirmationId());

			id = database.update(getTableName(), values, "id = ?", new String[]{String.valueOf(message.getId())});
		}
		return id;
	}

	public final Vector getConversation(String address)
	{
		// Binds both forms of the address, so rows stored with and without the prefix come back
		// together, oldest first.
		String where = String.format("%s = ? OR %s = ?", "address", "address");
		String[] whereArgs = new String[]{
				removeProtocolPrefix(address),
				addProtocolPrefix(address)
		};

		long time = System.currentTimeMillis();
		Cursor cursor = database.query(true, getTableName(), COLUMNS, where, whereArgs, null, null, "date asc", null);
		Vector messages = new Vector(cursor.getCount());
		while (cursor.moveToNext()) messages.add(readMessage(cursor));
		cursor.close();
		Logger.debug(String.format("DbMessageRepository: fetching %s : %s - %d ms", where, Arrays.toString(whereArgs), System.currentTimeMillis() - time));
		return messages;
	}

	public final void deleteById(long id)
	{
		String where = "id = ?";
		String[] whereArgs = new String[]{
				String.valueOf(id)
		};
		database.delete(getTableName(), where, whereArgs);
	}

	public final void deleteConversation(String theAddress)
	{
		if (theAddress != null)
		{
			String where = String.format("%s = ? OR %s = ?", "address", "address");
			String[] whereArgs = new String[]{
					removeProtocolPrefix(theAddress),
					addProtocolPrefix(theAddress)
			};
			database.delete(getTableName(), where, whereArgs);
		}
	}

	public final Vector getThreads()
	{
		long time = System.currentTimeMillis();
		// Groups by the raw address with newest first. Prefixed and unprefixed forms still form
		// separate groups here; the seen set below merges them.
		Cursor cursor = database.query(true, getTableName(), COLUMNS, null, null, "address", null, "date desc", null);
		Vector result = new Vector(cursor.getCount());
		HashSet seen = new HashSet();
		while (cursor.moveToNext())
		{
			String address = cursor.getString(1);
			// Only the first form of an address met in cursor order creates a thread. Each thread
			// then runs its own conversation query.
			if (address != null && seen.add(removeProtocolPrefix(address)))
				result.add(new MessageThread(getConversation(address), getType()));
		}
		cursor.close();
		Logger.info("DbMessageRepository: fetching threads took: " + (System.currentTimeMillis() - time) + "ms");
		return result;
	}

	/**
	 * Returns the first row whose confirmation id matches under SQL LIKE, or null. The cursor is
	 * closed on both paths.
	 */
	public final ChatContact findByConfirmationId(String confirmationId)
	{
		ChatContact result = null;
		Cursor cursor = database.query(true,
				getTableName(),
				COLUMNS,
				"delivery_conf_id LIKE ?",
				new String[]{confirmationId},
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			result = readMessage(cursor);
			cursor.close();
		}
		else
			cursor.close();
		return result;
	}

	private ChatContact readMessage(Cursor cursor)
	{
		// A date that fails to parse is logged and leaves the message date null, instead of
		// failing the whole read.
		Date receivedDate = null;
		try
		{
			String date = cursor.getString(5);
			receivedDate = dateFormat.parse(date);
		}
		catch (ParseException e)
		{
			Logger.error(e);
		}

		// the folder column is read but not used
		cursor.getString(6);
		ChatContact message = new NewMessage(
				cursor.getLong(0),
				getType(),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				receivedDate,
				cursor.getInt(4),
				cursor.getInt(7),
				cursor.getString(8)
		);
		return message;
	}

	protected abstract String getTableName();
}
