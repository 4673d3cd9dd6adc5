package com.dalromex.callsapp.features.attachment;

import android.content.Context;
import android.util.Base64;

import com.dalromex.callsapp.features.profile.ProfileService;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.jalvatra.util.Logger;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends and fetches chat attachments through the attachment service and tells the listeners how
 * each transfer goes. An upload answers the new attachment's id, or a code of three characters
 * at most when it fails ("999": the file did not fit in memory); a download answers the file.
 */
public final class AttachmentType extends AttachmentUtils {

	static final String DIR = "/sdcard/Vippie/attachments/";
	private static final String URL = "https://api.provider.example/attachment.ashx";

	private final Set listeners = new CopyOnWriteArraySet();
	// transfers under way, by attachment id; an upload goes by the time in its file name
	private final Map progress = new ConcurrentHashMap();

	/**
	 * Made by the SIP manager with the app's context; the files go to the fixed attachments folder.
	 */
	public AttachmentType(Context context) {
		super();
	}

	public final void addListener(AttachmentListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(AttachmentListener listener) {
		listeners.remove(listener);
	}

	public final Integer getProgress(Long id) {
		Integer value = id != null ? (Integer) progress.get(id) : null;
		return value != null ? value : PROGRESS_COMPLETE;
	}

	/**
	 * Blocking; sends the file to the login's chat and returns the service's answer.
	 */
	public final String upload(String path, String login, String mimeType) {
		Long key = Long.valueOf(getTimestamp(path));
		setProgress(key, Integer.valueOf(0));
		try {
			List<NameValuePair> params = ProfileService.credentials();
			params.add(new BasicNameValuePair("to", login));
			params.add(new BasicNameValuePair("mt", mimeType));
			params.add(new BasicNameValuePair("f", Base64.encodeToString(readFile(new File(path)), Base64.NO_WRAP)));
			String answer = new HttpFormPoster().post(params, URL, null);
			return answer != null ? answer.trim() : "";
		} catch (OutOfMemoryError e) {
			return "999";
		} catch (Exception e) {
			Logger.warn("AttachmentType: upload failed " + path, e);
			return "";
		} finally {
			setProgress(key, null);
		}
	}

	public final void requestAttachment(long id, String extension) {
		requestSizedAttachment(id, 0, 0, extension);
	}

	/**
	 * Blocking; a width or height above 0 asks for a thumbnail, saved as "thumb_" + id + extension.
	 */
	public final void requestSizedAttachment(long id, int width, int height, String extension) {
		Long key = Long.valueOf(id);
		setProgress(key, Integer.valueOf(0));
		try {
			List<NameValuePair> params = ProfileService.credentials();
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			params.add(new BasicNameValuePair("w", String.valueOf(width)));
			params.add(new BasicNameValuePair("h", String.valueOf(height)));
			String answer = new HttpFormPoster().post(params, URL, null);
			if (answer != null && answer.length() > 0) {
				String name = (width > 0 || height > 0 ? "thumb_" : "") + id + extension;
				writeFile(new File(DIR, name), Base64.decode(answer, Base64.DEFAULT));
			}
		} catch (Exception e) {
			Logger.warn("AttachmentType: download failed " + id, e);
		} finally {
			setProgress(key, null);
		}
	}

	private void setProgress(Long key, Integer value) {
		if (value != null) {
			progress.put(key, value);
		} else {
			progress.remove(key);
		}
		for (Object listener : listeners) {
			((AttachmentListener) listener).onAttachmentUpdated();
		}
	}
}
