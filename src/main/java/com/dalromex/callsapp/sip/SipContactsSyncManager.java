package com.dalromex.callsapp.sip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.DatabaseHelper;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactsListener;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;
import com.jalvatra.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mirrors the device address book to the sync server and keeps a local vippie_numbers table of
 * which phone numbers the server reports as vippie numbers.
 */
public final class SipContactsSyncManager implements ContactsListener, RegistrationListener {
	/**
	 * Last contact list the server accepted with a 200, also persisted to the "vconlist" file;
	 * null until an update or file read succeeds.
	 */
	JSONArray cachedContacts;
	boolean ready;
	SQLiteDatabase database;
	
	/**
	 * Inclusive length bounds that isValidNumber applies to normalized numbers.
	 */
	public static int minNumberLength = 7, maxNumberLength = 15;
	
	private static final String[] vippieColumns = new String[] { "id", "vippie_id", "phone_number", "vippie_number", "vippie_os", "vippie_mark" };
	
	private Handler handler = new SyncHandler(this);
	private Context context;
	private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	
	public SipContactsSyncManager(final Context context) {
		this.context = context;
		database = DatabaseHelper.getDatabase();
	}
	
	public final void addListener(final StatusListener statusListener) {
		listeners.add(statusListener);
	}
	
	public final void removeListener(final StatusListener statusListener) {
		listeners.remove(statusListener);
	}
	
	public final void notifyListeners(final String vippieNumber) {
		for (final Object o : listeners) {
			((StatusListener)o).onStatusChanged(vippieNumber);
		}
	}
	
	public final void notifySynced() {
		for (final Object o : listeners) {
			((StatusListener)o).onFinished();
		}
	}
	
	public final void open3() {
		Logger.debug("Sip contacts synchronisation: open() registering contacts listener");
		VippieApplication.getContactsManager().addListener(this);
	}
	
	/**
	 * Runs when SIP registration reaches 200. A missing or unparsable cache file clears
	 * vippie_numbers and forces a full upload; otherwise only differences against the cache are
	 * sent.
	 */
	private synchronized void init3() {
		final String verboseCachedContactsList = readContactsFile();
		
		// readContactsFile returns the literal "error" on any read failure, so this check must
		// match that sentinel.
		if(verboseCachedContactsList.equals("error")) {
			database.delete("vippie_numbers", null, null);
			Logger.debug("SipContactsSync: error reading contacs file, clear all vippie numebrs and do full update!");
			startFullUpdateThread();
		} else {
			try {
				cachedContacts = new JSONArray(verboseCachedContactsList);
				startChangeCheck(cachedContacts);
			} catch (JSONException e) {
				final Exception jsonError = e;
				Logger.error("SipContactsSync: error reading contacs file, clear all vippie numebrs and do full update!", jsonError);
				database.delete("vippie_numbers", null, null);
				startFullUpdateThread();
			}
		}
		
		// Clearing pending message 1 first keeps repeated registrations from stacking verify runs;
		// verify fires once, 180 s after the latest init.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 180000L);
		Logger.debug("SipContactsSync: verify scheduled");
		// Fires right away, before the background update thread has finished.
		notifySynced();
	}

	public static boolean isValidNumber(final String n) {
		// Rejects numbers with * or #, and any length outside 7..15, so a 6-digit number is
		// dropped.
		boolean valid = !n.contains("*") && !n.contains("#") && n.length() >= minNumberLength && n.length() <= maxNumberLength;
		if (!valid) {
			Logger.notice("SipConstactsSyncMgr: number removed in verify " + n);
		}
		return valid;
	}

	public static String normalizeNumber(final String number) {
		return NumberNormalizer.normalize(number, VippieApplication.getSettings().getCountryCode());
	}
	
	/**
	 * Replaces the server's whole list. The cache and file change only on HTTP 200, so a failure
	 * leaves the old cache in place.
	 */
	public final synchronized boolean fullUpdate() {
		Logger.notice("I'm doing full update!");
		final JSONArray contacts = toJsonArray(VippieApplication.getContactsManager().getAll());
		// toJsonArray never returns null, so this branch always runs.
		if (contacts != null) {
			int statusCode = postToServer(contacts.toString(), "full");
			Logger.debug("Full update sent contacts " + contacts.length());
			if(statusCode == 200) {
				cachedContacts = contacts;
				saveContactsFile(cachedContacts.toString());
				return true;
			}
			Logger.debug("Server response after full update: " + statusCode);
		}
		return false;
	}
	
	public final JSONArray toJsonArray(final Contact[] contacts) {
		final JSONArray contactsJson = new JSONArray();
		for (final Contact c : contacts) {
			final JSONObject jContact = contactToJson(c);
			if (jContact != null) {
				contactsJson.put(jContact);
			}
		}
		return contactsJson;
	}
	
	public static int sendPartUpdate(final JSONArray changedJsonArray) {
		int statusCode = postToServer(changedJsonArray.toString(), "update");
		Logger.debug("Server response after part update: " + statusCode + "| Sip server registration status: " + SipManager.getInstance().getRegistrationStatus());
		return statusCode;
	}
	
	public static int sendPartRemove(final JSONArray missingIds) {
		int statusCode = postToServer(missingIds.toString(), "remove");
		Logger.debug("Server response after part delete: " + statusCode + "| Sip server registration status: " + SipManager.getInstance().getRegistrationStatus());
		return statusCode;
	}
	
	/**
	 * Returns the HTTP status parsed from the poster's reply, or 0 when the request fails or the
	 * reply is not an integer. Callers treat 0 as "no answer".
	 */
	private static int postToServer(final String jsonString, final String mode) {
		int statusCode = 0;
		
		try {
			final AccountInfo settings = VippieApplication.getSettings();
			List<NameValuePair> nvps = new ArrayList(4);
			nvps.add(new BasicNameValuePair("l", settings.getUserName()));
			nvps.add(new BasicNameValuePair("p", settings.getPassword()));
			nvps.add(new BasicNameValuePair("cl", jsonString));
			nvps.add(new BasicNameValuePair("sm", mode));
			HttpFormPoster ctr = new HttpFormPoster();
			try {
				statusCode = Integer.parseInt(ctr.post(nvps, "https://api.sync-service.example/contacts.ashx", null));
			} catch (Exception e) {
				Logger.debug(e);
			}
		} catch (Exception e) {
			Logger.notice("SipContactsSynchronizationManager request error: " + e);
		}
		return statusCode;
	}
	
	/**
	 * Returns null when no number passes normalization and validation, so contacts without usable
	 * numbers never reach the server.
	 */
	JSONObject contactToJson(final Contact contact) {
		final String name = contact.getName();
		final JSONObject jContact = new JSONObject();
		try {
			jContact.put("id", contact.getId());
			jContact.put("name", name);
		} catch (JSONException e4) {
			final JSONException jsonError = e4;
			jsonError.printStackTrace();
		}
		final JSONArray numbers = new JSONArray();
		for (final TypedUri entry : contact.getUris()) {
			final String contactNumber = entry.getUri().getUser();
			
			if (contactNumber != null) {
				String normalizedNumber = normalizeNumber(contactNumber);
				if(isValidNumber(normalizedNumber)) {
					final JSONObject num = new JSONObject();
					try {
						// Numbers are sent as JSON longs, so leading zeros are lost. A
						// NumberFormatException here still appends num without its number field.
						num.put("number", Long.parseLong(normalizedNumber));
												
						String vippieOs = getVippieOs(normalizedNumber);
						Cursor cursorMark = database.query(true, "vippie_numbers", new String[] { "vippie_mark" }, "phone_number LIKE ?", new String[] { normalizedNumber }, null, null, null, null);
						int vippiemark;
						if (cursorMark.moveToFirst()) {
							vippiemark = cursorMark.getInt(0);
							cursorMark.close();
						} else {
							cursorMark.close();
							// A number not yet in vippie_numbers gets mark 0.
							vippiemark = 0;
							Logger.error("Vippie mark for number not found");
						}
						
						num.put("os", vippieOs);
						num.put("mark", vippiemark);
					} catch (JSONException e3) {
						final JSONException jsonError2 = e3;
						jsonError2.printStackTrace();
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}
					numbers.put(num);
				}
			}
		}
		if (numbers.length() > 0) {
			try {
				jContact.put("numbers", numbers);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		}
		else {
			return null;
		}
		return jContact;
	}
	
	/**
	 * With no cache all four counts are sent as 0. Any reply other than 200 or 0 triggers a full
	 * update, and only a failed request (0) skips recording the verify time.
	 */
	public final void verify() {
		int acc = 0;
		int anc = 0;
		int vcc = 0;
		int vnc = 0;
		
		if (cachedContacts != null) {
			acc = cachedContacts.length();
			anc = countAllNumbers();
			vcc = countVippieContacts();
			vnc = countVippieNumbers();
			Logger.notice("SipContactsSynch: verify: acc = " + acc + " anc = " + anc + "vcc = " + vcc + "vnc = " + vnc + "vippie numbers: " + getVippieNumbers()); 
		}
		
		int result = sendVerify(acc, anc, vcc, vnc);
		// A status of 0 means the server was unreachable, so a full update would not help.
		if (result != 200 && result != 0) {
			startFullUpdateThread();
		}
		
		if(result != 0) {
			// store the time of the last verify
			SettingsManager smgr = VippieApplication.getSettings().getSettingsStore();		
		    Date lastVerify = Calendar.getInstance().getTime();
		    smgr.getSetting("last_contacts_verify").setStringValue(lastVerify.toLocaleString());
		    smgr.save();
		}
	}
	
	private int getVippieNumbers() {
		Cursor cursor = database.rawQuery("select count(*) from vippie_numbers", null);
		if (cursor.moveToFirst()) {
			int vnc = cursor.getInt(0);
			cursor.close();
			return vnc;
		}
		cursor.close();
		return 0;
	}

	private static int sendVerify(final int accountContacts, int allNumbers, final int vippieContacts, final int vippieNumberContacts) {
		JSONObject data = new JSONObject();
		int result = 0;
		try {
			data.put("acc", String.valueOf(accountContacts));
			data.put("anc", String.valueOf(allNumbers));
			data.put("vcc", String.valueOf(vippieContacts));
			data.put("vnc", String.valueOf(vippieNumberContacts));
			data.put("vuc", String.valueOf(0));
			result = postToServer(data.toString(), "verify");
			Logger.debug("SipContactsSync after verify response: " + result);
		} catch (JSONException jex) {
			Logger.warn("SipContactsSync: problem posting verify contacts", jex);
		}
		return result;
	}
	
	private int countAllNumbers() {
		int count = 0;
		try {
			for (int i = 0; i < cachedContacts.length(); ++i) {
				final JSONArray numbers = cachedContacts.getJSONObject(i).getJSONArray("numbers");
				count += numbers.length();
			}
		} catch (Exception e) {
			Logger.warn("SipContactsSyncManager: problem calculating anc", e);
		}
		return count;
	}
	
	private int countVippieContacts() {
		int count = 0;
		try {
			for (int i = 0; i < cachedContacts.length(); ++i) {
				final JSONArray numbers = cachedContacts.getJSONObject(i).getJSONArray("numbers");
				for (int j = 0; j < numbers.length(); ++j) {
					final String number = numbers.getJSONObject(j).getString("number");
					if (isVippieNumber(number)) {
						++count;
						// Setting j to the length ends the inner loop, so each contact counts at
						// most once.
						j = numbers.length();
					}
				}
			}
		} catch (Exception e) {
			Logger.warn("SipContactsSyncManager: problem calculating vcc", e);
		}
		return count;
	}
	
	private int countVippieNumbers() {
		int count = 0;
		try {
			for (int i = 0; i < cachedContacts.length(); ++i) {
				final JSONArray numbers = cachedContacts.getJSONObject(i).getJSONArray("numbers");
				for (int j = 0; j < numbers.length(); ++j) {
					final String number = numbers.getJSONObject(j).getString("number");
					if (isVippieNumber(number)) {
						// Adds all of the contact's numbers, not only the vippie ones, once any
						// single number matches.
						count += numbers.length();
						j = numbers.length();
					}
				}
			}
		} catch (Exception e) {
			Logger.warn("SipContactsSyncManager: problem calculating vcc", e);
		}
		return count;
	}

	/**
	 * Debounces contact-change bursts: each call cancels the pending check, so only one runs 3 s
	 * after the last change.
	 */
	public final void scheduleCheck() {
		final Message msg = this.handler.obtainMessage(0);
		Logger.debug("SipContactsSync: Removing all pending checks and asigning new one with delay of 3000");
		this.handler.removeMessages(0);
		this.handler.sendMessageDelayed(msg, 3000L);
	}
	
	/**
	 * Does nothing until a cache exists, because a diff needs a baseline.
	 */
	public final void checkForChanges() {
		if (cachedContacts != null) {
			startChangeCheck(cachedContacts);
		}
	}
	
	private synchronized boolean startChangeCheck(final JSONArray cachedContacts) {
		Logger.debug("SipContactsSync doing check for changes ");
		final Thread changeCheckThread = new Thread(new ContactsChangeTask(this, cachedContacts));
		changeCheckThread.start();
		return true;
	}
	
	static void removeVippieIds(SipContactsSyncManager manager, final JSONArray missingIds) {
		for(int i = 0; i < missingIds.length(); i++) {
			try {
				Long id = missingIds.getLong(i);
				if(id != null) {
					// LIKE with no wildcards in the argument acts as an equality match on
					// vippie_id.
					int rows = manager.database.delete("vippie_numbers", "vippie_id LIKE ? ", new String[] { String.valueOf(id) });
					Logger.debug("SipContactsSync: removed " + rows + " rows");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	static void collectMissingIds(final JSONArray cachedContacts, final ContactProvider contactProvider, final JSONArray missingIds) {
		for(int i = 0; i < cachedContacts.length(); i++) {
			try {
				// The second argument to findById is passed as true. Any id it cannot resolve is
				// reported to the server for removal.
				if(contactProvider.findById(cachedContacts.getJSONObject(i).getLong("id"), true) == null) {
					missingIds.put(cachedContacts.getJSONObject(i).getLong("id"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	static JSONObject findContactById(long id, JSONArray cachedContacts) {
		for(int j = 0; j < cachedContacts.length(); j++) {
			try {
				if(cachedContacts.getJSONObject(j).getLong("id") == id)
					return cachedContacts.getJSONObject(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}
	
	final Boolean saveContactsFile(String jsonVerbose){
		try {

			final FileOutputStream fos = context.openFileOutput("vconlist", Context.MODE_PRIVATE);

			fos.write(jsonVerbose.getBytes());
			fos.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch(IOException ioex) {
			ioex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Sizes the buffer from available() and does a single read, so the whole small private file is
	 * assumed to arrive at once.
	 */
	private String readContactsFile() {
		String contacts_json;
		try {
			final FileInputStream fis = context.openFileInput("vconlist");
			final InputStreamReader isr = new InputStreamReader(fis);
			final char[] inputBuffer = new char[fis.available()];
			isr.read(inputBuffer);
			contacts_json = new String(inputBuffer);
			isr.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			contacts_json = "error";
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
			contacts_json = "error";
		}
		return contacts_json;
	}
	
	/**
	 * Expects {"phones":[{id,n,l,os}]}. Existing rows are updated by phone number, new ones
	 * inserted, and mark is always set to 1. A bad entry aborts the rest of the batch.
	 */
	public final void addVippieNumbers(final String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			JSONArray jArray = jObject.getJSONArray("phones");
			for (int k = 0; k < jArray.length(); ++k) {
				
				int aVippieId = jArray.getJSONObject(k).getInt("id");
				Long aPhoneNumber = jArray.getJSONObject(k).getLong("n");
				int aVippieNumber = jArray.getJSONObject(k).getInt("l");
				String vippieOs = jArray.getJSONObject(k).getString("os");
				
				if (isVippieNumber(String.valueOf(aPhoneNumber))) {
					updateVippieNumber(String.valueOf(aPhoneNumber), String.valueOf(aVippieNumber), 1, aVippieId, String.valueOf(vippieOs));
				}
				else {
					insertVippieNumber(String.valueOf(aPhoneNumber), String.valueOf(aVippieNumber), 1, aVippieId, String.valueOf(vippieOs));
				}
				notifyListeners(String.valueOf(aVippieNumber));
			}
		}
		catch (JSONException e) {
			Logger.debug("SipContactsSynchronization: error in adding new vippie contact");
			e.printStackTrace();
		}
	}
	
	public final void removeVippieNumbers(final String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			JSONArray jArray = jObject.getJSONArray("phones");
			for (int k = 0; k < jArray.length(); ++k) {
				final int aVippieId = jArray.getJSONObject(k).getInt("id");
				final Long aVippieNumber = jArray.getJSONObject(k).getLong("n");
				
				deleteVippieNumber(String.valueOf(aVippieNumber));
			}
			// An empty string tells listeners that no single number changed, so they refresh
			// everything.
			notifyListeners("");
		}
		catch(JSONException e) {
			Logger.debug("SipContactsSynchronization: error in deleting vippie contact");
			e.printStackTrace();
		}
	}

	private void deleteVippieNumber(String phoneNumber) {
		String[] selectionArgs;
		selectionArgs = new String[1];
		selectionArgs[0] = phoneNumber;
		database.delete("vippie_numbers", "phone_number LIKE ? ", selectionArgs);
	}

	private void updateVippieNumber(String phoneNumber, String vippieNumber, int vippieMark, int vippieId, String aVippieOs) {

			String[] whereArgs = new String[1];
			whereArgs[0] = String.valueOf(phoneNumber);
			
			ContentValues cv = new ContentValues();
			cv.put("phone_number", phoneNumber);
			cv.put("vippie_number", vippieNumber);
			cv.put("vippie_mark", vippieMark);
			cv.put("vippie_id", vippieId);
			cv.put("vippie_os", aVippieOs);

			// Matches with = rather than the LIKE used elsewhere. Both see the same digit string
			// here.
			database.update("vippie_numbers", cv, "phone_number = ?", whereArgs);	
	}
	
	private void insertVippieNumber(String phoneNumber, String vippieNumber, int vippieMark, int vippieId, String aVippieOs) {
		ContentValues cv = new ContentValues();
		cv.put("phone_number", phoneNumber);
		cv.put("vippie_number", vippieNumber);
		cv.put("vippie_mark", vippieMark);
		cv.put("vippie_id", vippieId);
		cv.put("vippie_os", aVippieOs);
		
		database.insert("vippie_numbers", null, cv);
	}
	
	@Override
	public final void onContactsChanged() {
		this.scheduleCheck();
	}
	
	public final String getPhoneNumberByVippieNumber(String vippieNumber) {
		
		Cursor cursor = database.query(true, "vippie_numbers", new String[] { "phone_number" }, "vippie_number LIKE ?", new String[] { vippieNumber }, null, null, null, null);
		String phoneNumber = "";
		if (cursor.moveToFirst()) {
			phoneNumber = cursor.getString(0);
		}
		cursor.close();
		
		return phoneNumber;
	}
	
	public final boolean isVippieNumber(String phoneNumber) {
		
		Cursor cursor = database.query(true, "vippie_numbers", new String[] { "vippie_number" }, "phone_number LIKE ?", new String[] { phoneNumber }, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		
		cursor.close();
		
		return false;
	}
	
	public final String getVippieNumber(String phoneNumber) {
		
		Cursor cursor = database.query(true, "vippie_numbers", new String[] { "vippie_number", "phone_number" }, "phone_number LIKE ?", new String[] { phoneNumber }, null, null, null, null);
		String vippieNumber = "";
		if (cursor.moveToFirst()) {
			vippieNumber = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			Logger.error("Vippie number for number not found");
		}
		
		return vippieNumber;
	}
	
	public final String getVippieOs(final String phoneNumber) {
		Cursor cursorOs = database.query(true, "vippie_numbers", new String[] { "vippie_os" }, "phone_number LIKE ?", new String[] { phoneNumber }, null, null, null, null);
		
		String vippieOs = "";
		if(cursorOs.moveToFirst()) {
			vippieOs = cursorOs.getString(0);
			cursorOs.close();
		}
		else {
			cursorOs.close();
			Logger.debug("Vippie platform for number not found");
		}
		return vippieOs;
	}
	
	public final boolean isBlackBerryUser(final String phoneNumber) {
		Cursor cursorOs = database.query(true, "vippie_numbers", new String[] { "vippie_os" }, "phone_number LIKE ?", new String[] { phoneNumber }, null, null, null, null);
		
		String vippieOs = "";
		if (cursorOs.moveToFirst()) {
			vippieOs = cursorOs.getString(0);
		}
		cursorOs.close();
		return "bb".equals(vippieOs);
	}
	
	/**
	 * Returns the vippie_number of the first entry found in the table, or null if none matches.
	 */
	public final String findVippieNumber(final List<TypedUri> list) {
		String vippieNumber = null;
		for (final TypedUri o : list) {
			final Cursor cursor = database.query(true, "vippie_numbers", new String[] { "vippie_number" }, "phone_number LIKE ?", new String[] { normalizeNumber(o.getUri().getUser()) }, null, null, null, null);
			if (cursor.moveToFirst()) {
				vippieNumber = cursor.getString(0);
				cursor.close();
				break;
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return vippieNumber;
	}
	
	@Override
	public final void onAccountChanged(final Account account) {
	}
	
	@Override
	public final void onUnregistered() {
	}
	
	@Override
	public final void onRegistrationChanged() {
	}
	
	@Override
	public final void onStatusInfo(final int status, final int registrationStatus, final String[] array) {
		// Only a transition into 200 from a different status starts init, so a repeated 200 does
		// not restart syncing.
		if (status == 200 && status != registrationStatus) {
			Logger.debug("SipContactsSync: sip registration status changed from " + registrationStatus + " into " + status + " so init()");
			this.init3();
		}
	}
	
	@Override
	public final void onRegistering() {
	}
	
	// returns the contact's own number of the first entry known as a vippie number
	public final String findVippieContactNumber(final List<TypedUri> list) {
		Cursor cursor = null;
		String vippieNumber = null;
		
		for (final TypedUri typedUri : list) {
			final String normalizeNumber = normalizeNumber(typedUri.getUri().getUser());
			if (normalizeNumber != null) {
				cursor = database.query(true, "vippie_numbers", new String[] { "vippie_number" }, "phone_number LIKE ?", new String[] { normalizeNumber }, null, null, null, null);
				if (cursor.moveToFirst()) {
					cursor.getString(0);
					cursor.close();
					return typedUri.getUri().getUser();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return vippieNumber;
	}
	
	/**
	 * The callback sets ready and notifies listeners only when fullUpdate returns true.
	 */
	private void startFullUpdateThread() {
		SyncReadyCallback cb = new SyncReadyCallback(this);
		Logger.debug("SipServersManager: thread start");
		FullUpdateThread fut = new FullUpdateThread(this);
		fut.setCallback(cb);
		fut.start();
	}
}
