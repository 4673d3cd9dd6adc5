package com.dalromex.callsapp.features.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsHost;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The user's profile on the profile service, which answers the profile as JSON and a save or a
 * new username with "200"; the user's own avatar file; and the presence note that carries the
 * avatar's last change and the status text. The requests block.
 */
public final class ProfileService {

	private static final String URL = "https://api.provider.example/profile.ashx";
	private static final String USERNAME_URL = "https://api.provider.example/username.ashx";

	/**
	 * The profile, or null when the service gives none.
	 */
	public static UserProfile loadProfile() {
		String answer = new HttpFormPoster().post(credentials(), URL, null);
		try {
			return new UserProfile(new JSONObject(answer));
		} catch (Exception e) {
			Logger.warn("ProfileService: no profile in the answer " + answer);
			return null;
		}
	}

	public static boolean saveProfile(UserProfile profile) {
		List<NameValuePair> params = credentials();
		JSONObject json = profile.toJson();
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			params.add(new BasicNameValuePair(key, json.optString(key)));
		}
		return "200".equals(new HttpFormPoster().post(params, URL, null));
	}

	/**
	 * The service's answer: "200" when the username is taken for this account.
	 */
	public static String updateUsername(String username) {
		List<NameValuePair> params = credentials();
		params.add(new BasicNameValuePair("un", username));
		return new HttpFormPoster().post(params, USERNAME_URL, null);
	}

	/**
	 * The user's avatar as the avatar manager or the profile screen saved it, or null.
	 */
	public static Bitmap loadAvatar() {
		return BitmapFactory.decodeFile("/sdcard/Vippie/avatars/" + VippieApplication.getSettings().getUserName() + "av.jpg");
	}

	/**
	 * The note published with the presence; the status text goes as typed, since the receiver
	 * encodes it before it reads the note.
	 */
	public static String buildXmlMessage(String alc, String status) {
		return String.format("<alc>%s</alc><text>%s</text>", alc, status);
	}

	/**
	 * The account's login and password, as the provider's services take them.
	 */
	public static List<NameValuePair> credentials() {
		SettingsHost settings = VippieApplication.getSettings();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("l", settings.getUserName()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		return params;
	}
}
