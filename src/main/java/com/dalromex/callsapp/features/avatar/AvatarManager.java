package com.dalromex.callsapp.features.avatar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dalromex.callsapp.DatabaseHelper;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentUtils;
import com.dalromex.callsapp.features.profile.ProfileService;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsHost;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.RegistrationListener;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps the avatars of the user and of the app's users among the contacts: "login" + "av.jpg" and
 * "login" + "_thumbnail.jpg" in the avatars folder, and each one's last change (alc) in
 * vippie_avatars. The avatar service answers a login's ("u") or a found user's ("id") avatar as
 * {"alc": last change, "av": base64 JPEG}, and an upload with the new last change. An avatar is
 * fetched again only when its last change differs from the stored one.
 */
public final class AvatarManager implements RegistrationListener {

	static final String DIR = "/sdcard/Vippie/avatars/";
	private static final String URL = "https://api.provider.example/avatar.ashx";

	private final Set loadListeners = new CopyOnWriteArraySet();
	private final Set avatarListeners = new CopyOnWriteArraySet();
	private ExecutorService executor;
	private boolean checkPending;

	public final synchronized void start() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	public final void addListener(PresenceListener listener) {
		loadListeners.add(listener);
	}

	public final void removeListener(PresenceListener listener) {
		loadListeners.remove(listener);
	}

	public final void addListener(AvatarListener listener) {
		avatarListeners.add(listener);
	}

	public final void removeListener(AvatarListener listener) {
		avatarListeners.remove(listener);
	}

	/**
	 * The stored last change of the login's avatar, or "null" when none is stored.
	 */
	public final String getLastChange(String login) {
		Cursor cursor = DatabaseHelper.getDatabase().query("vippie_avatars", new String[] { "avatar_last_change" }, "vippie_login = ?", new String[] { String.valueOf(login) }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "null";
		} finally {
			cursor.close();
		}
	}

	/**
	 * The login's avatar file, or "null" when none is stored.
	 */
	public final String getAvatarPath(String login) {
		return "null".equals(getLastChange(login)) ? "null" : DIR + login + "av.jpg";
	}

	/**
	 * Checks every app user among the contacts, once, however often it is asked before it runs.
	 */
	public final synchronized void scheduleCheck() {
		if (executor != null && !checkPending) {
			checkPending = true;
			executor.execute(new AvatarTask(this, false));
		}
	}

	/**
	 * Fetches the user's own avatar, then those of the contacts; the load listeners are told.
	 */
	public final synchronized void syncAvatars() {
		start();
		executor.execute(new AvatarTask(this, true));
	}

	/**
	 * Blocking; fetches the login's avatar when it changed and tells the avatar listeners.
	 */
	public final void checkAvatar(String login) {
		try {
			List<NameValuePair> params = ProfileService.credentials();
			params.add(new BasicNameValuePair("u", login));
			JSONObject answer = new JSONObject(new HttpFormPoster().post(params, URL, null));
			String alc = answer.optString("alc").replace("T", " ");
			if (alc.length() == 0 || alc.equals(getLastChange(login))) {
				return;
			}
			save(login, alc, Base64.decode(answer.getString("av"), Base64.DEFAULT));
			for (Object listener : avatarListeners) {
				((AvatarListener) listener).onAvatarDownloaded(login);
			}
		} catch (Exception e) {
			Logger.warn("AvatarManager: no avatar for " + login + ": " + e);
		}
	}

	/**
	 * Blocking; fetches the avatar of a user that a search found, by the user's id, into the temp
	 * folder where the search rows read its thumbnail.
	 */
	public final void checkFoundAvatar(String id) {
		try {
			List<NameValuePair> params = ProfileService.credentials();
			params.add(new BasicNameValuePair("id", id));
			JSONObject answer = new JSONObject(new HttpFormPoster().post(params, URL, null));
			saveThumbnail(DIR + "temp/" + id, Base64.decode(answer.getString("av"), Base64.DEFAULT));
		} catch (Exception e) {
			Logger.warn("AvatarManager: no avatar for user " + id + ": " + e);
		}
	}

	/**
	 * Blocking; sends the user's new avatar and returns the service's answer: its last change, or
	 * an error code of three characters at most.
	 */
	public static String uploadAvatar(String path) {
		try {
			List<NameValuePair> params = ProfileService.credentials();
			params.add(new BasicNameValuePair("av", Base64.encodeToString(AttachmentUtils.readFile(new File(path)), Base64.NO_WRAP)));
			String answer = new HttpFormPoster().post(params, URL, null);
			return answer != null ? answer.trim() : "";
		} catch (IOException e) {
			Logger.warn("AvatarManager: cannot read " + path, e);
			return "";
		}
	}

	final void runSync() {
		for (Object listener : loadListeners) {
			((PresenceListener) listener).onLoadStarted();
		}
		SettingsHost settings = VippieApplication.getSettings();
		String own = settings.getUserName();
		checkAvatar(own);
		settings.getSettingsStore().setBoolean("my_profile_av_first_check", true);
		settings.getSettingsStore().save();
		String alc = getLastChange(own);
		if (!"null".equals(alc)) {
			settings.setMyProfileAlc(alc);
		}
		for (Object listener : loadListeners) {
			if ("null".equals(alc)) {
				((PresenceListener) listener).onLoadFailed("No avatar for " + own);
			} else {
				((PresenceListener) listener).onLoadFinished();
			}
		}
		runCheck();
	}

	final void runCheck() {
		synchronized (this) {
			checkPending = false;
		}
		Cursor cursor = DatabaseHelper.getDatabase().query(true, "vippie_numbers", new String[] { "vippie_number" }, null, null, null, null, null, null);
		List<String> logins = new ArrayList<String>();
		while (cursor.moveToNext()) {
			logins.add(cursor.getString(0));
		}
		cursor.close();
		for (String login : logins) {
			checkAvatar(login);
		}
	}

	private static void save(String login, String alc, byte[] image) throws IOException {
		AttachmentUtils.writeFile(new File(DIR + login + "av.jpg"), image);
		saveThumbnail(DIR + login, image);
		ContentValues values = new ContentValues();
		values.put("vippie_login", login);
		values.put("avatar_last_change", alc);
		values.put("avatar_thumbnail_fialename", login + "_thumbnail.jpg");
		values.put("avatar_filename", login + "av.jpg");
		values.put("downloaded", "1");
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		database.delete("vippie_avatars", "vippie_login = ?", new String[] { login });
		database.insert("vippie_avatars", null, values);
	}

	private static void saveThumbnail(String prefix, byte[] image) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		if (bitmap != null) {
			OutputStream out = new FileOutputStream(prefix + "_thumbnail.jpg");
			try {
				Bitmap.createScaledBitmap(bitmap, 64, 64, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		}
	}

	@Override
	public final void onAccountChanged(Account account) {
	}

	@Override
	public final void onRegistering() {
	}

	@Override
	public final void onRegistrationChanged() {
	}

	@Override
	public final void onUnregistered() {
	}

	/**
	 * A new registration checks the contacts' avatars again.
	 */
	@Override
	public final void onStatusInfo(int statusCode, int lastStatusCode, String[] info) {
		if (statusCode == 200 && lastStatusCode != 200) {
			scheduleCheck();
		}
	}
}
