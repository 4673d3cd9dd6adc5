/*
 * Turns the raw text of a NOTIFY message into MIME parts. HttpResponse2 splits the message into a
 * status line, headers and a body. The multipart boundary is taken from Content-Type, and
 * splitParts cuts the body at each boundary marker and parses the headers of each part. Readers
 * such as RlmiPresenceInfo walk the parts through partCount and getPart, and every failure reaches
 * the caller as a ParseException at offset 0.
 */
package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.util.HttpResponse2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NotifyParser {
	/**
	 * HTTP message
	 */
	private HttpResponse2 message;
	/**
	 * Parts
	 */
	private MimePart[] parts;

	private NotifyParser(HttpResponse2 message, MimePart[] parts) {
		this.message = message;
		this.parts = parts;
	}

	public final int partCount() {
		return parts.length;
	}

	public final MimePart getPart(int index) {
		return parts[index];
	}

	/**
	 * Parse message
	 * 
	 * @param in
	 *            string to parse
	 * @return ne MIME tree
	 * @throws ParseException
	 *             If parsing fails
	 */
	public static NotifyParser parse(String in) throws ParseException {
		HttpResponse2 message;

		try {
			message = HttpResponse2.parse(in);

			if (!message.getStatusLine().startsWith("NOTIFY")) {
				throw new ParseException("Not NOTIFY", 0);
			}

			String contentType = message.getHeader("Content-Type");
			String boundary = null;

			// For example, a Content-Type of multipart/related; boundary="abc" yields abc; the
			// lazy group stops at the first closing quote, and an unquoted boundary is not
			// matched.
			Matcher boundaryMatcher = Pattern.compile(String.format("%s=\"(.+?)\"", "boundary")).matcher(contentType);

			if ((boundaryMatcher.find()) && (boundaryMatcher.groupCount() > 0)) {
				boundary = boundaryMatcher.group(1);
			}

			MimePart[] parts = splitParts(message.getBody(), boundary);

			return new NotifyParser(message, parts);
		} catch (ParseException e) {
			throw e;
		} catch (Exception e) {
			// Any other runtime error is rethrown as a ParseException, so callers handle a single
			// exception type.
			throw new ParseException(e.toString(), 0);
		}
	}

	/**
	 * Split into parts
	 * 
	 * @param in message body
	 * @param boundary separator
	 * @return parts
	 */
	private static MimePart[] splitParts(String in, String boundary) {
		ArrayList<String> contents = new ArrayList<String>(5);

		String marker = String.format("--%s\r\n", boundary);
		String finalMarker = String.format("--%s--", boundary);

		int inLength = in.length() - 1;
		int lastIndex = 0;

		while (true) {
			// Each part runs from the end of its opening marker to the next marker, or to the
			// final marker for the last part; lastIndex then restarts the search at that next
			// marker.
			int firstIndex = in.indexOf(marker, lastIndex);

			if (firstIndex < 0 || firstIndex >= inLength) {
				break;
			}

			lastIndex = in.indexOf(marker, firstIndex + 1);

			if (lastIndex < 0) {
				lastIndex = in.indexOf(finalMarker, firstIndex + 1);

				if (lastIndex < 0) {
					break;
				}
			}

			contents.add(in.substring(firstIndex + marker.length(), lastIndex));
		}

		MimePart[] parts = new MimePart[contents.size()];

		for (int i = 0; i < parts.length; i++) {
			String content = contents.get(i);

			// The headers end at the first blank line; when there is none, the index is -1,
			// substring throws, and parse reports a ParseException.
			int headerIndex = content.indexOf("\r\n\r\n");
			String headerSection = content.substring(0, headerIndex);
			String body = content.substring(headerIndex + "\r\n\r\n".length());
			Map headers = new HashMap();

			HttpResponse2.parseHeaders(headerSection, headers);
			parts[i] = new MimePart(headers, body);
		}
		
		return parts;
	}
}
