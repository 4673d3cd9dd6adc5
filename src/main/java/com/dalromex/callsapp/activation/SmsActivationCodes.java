package com.dalromex.callsapp.activation;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.jalvatra.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the four-digit registration code (1000 to 9999) from SMS texts.
 */
public final class SmsActivationCodes {
	private static final Pattern CODE = Pattern.compile("(?<!\\d)[1-9]\\d{3}(?!\\d)");
	// only messages of the last hour can carry the code just requested
	private static final long MAX_AGE = 3600000L;

	private final Context context;

	public SmsActivationCodes(Context context) {
		this.context = context;
	}

	/**
	 * The first standalone four-digit number of the text, or null when there is none.
	 */
	public static String findCode(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CODE.matcher(text);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * Searches the inbox, newest first, for a recent message that carries a code.
	 */
	public final String readCodeFromInbox() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, new String[] { Telephony.Sms.BODY },
					Telephony.Sms.DATE + " > ?", new String[] { String.valueOf(System.currentTimeMillis() - MAX_AGE) },
					Telephony.Sms.DEFAULT_SORT_ORDER);
			while (cursor != null && cursor.moveToNext()) {
				String code = findCode(cursor.getString(0));
				if (code != null) {
					return code;
				}
			}
		} catch (Exception e) {
			Logger.warn("SmsActivationCodes error reading inbox: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
