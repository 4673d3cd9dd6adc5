package com.dalromex.callsapp.features.attachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names attachment files and writes and reads the tag that a chat message carries for an
 * attachment, "~[ATT:type:id.ext]" with type 0 image, 1 video, 2 audio. A file made here is named
 * by the time it was made, and that time is the attachment's id in the sender's own message.
 */
public class AttachmentUtils {

	public static final Integer PROGRESS_COMPLETE = Integer.valueOf(100);

	// a single tilde: typed text has its tildes doubled, so it never reads as a tag
	private static final Pattern TAG = Pattern.compile("(?<!~)~\\[ATT:([0-2]):(\\d+)(\\.\\w+)?\\]");

	public static String newFileName() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String buildMessage(long id, int type, String extension) {
		return String.format("~[ATT:%d:%d%s]", type, id, extension);
	}

	/**
	 * The attachment type of a message text, or -1 for plain text.
	 */
	public static int typeOf(String text) {
		Matcher matcher = match(text);
		return matcher != null ? Integer.parseInt(matcher.group(1)) : -1;
	}

	public static Long getId(String text) {
		Matcher matcher = match(text);
		return matcher != null ? Long.valueOf(matcher.group(2)) : null;
	}

	public static String getExtension(String text) {
		Matcher matcher = match(text);
		return matcher != null && matcher.group(3) != null ? matcher.group(3) : "";
	}

	/**
	 * The time in the name of a file made here: "/a/1700000000000.jpg" gives "1700000000000".
	 */
	public static String getTimestamp(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean copyFile(String from, String to) {
		try {
			writeFile(new File(to), readFile(new File(from)));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static void writeFile(File file, byte[] data) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static Matcher match(String text) {
		Matcher matcher = TAG.matcher(text == null ? "" : text);
		return matcher.find() ? matcher : null;
	}
}
