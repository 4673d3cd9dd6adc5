package com.jalvatra.sip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wraps a text in Message/CPIM (RFC 3862) and reads it back: the message headers, a blank line,
 * the content headers, a blank line, then the content.
 */
public final class CpimMessageBuilder {
	public static final String CONTENT_TYPE = "message/cpim";
	private static final String CRLF = "\r\n";

	private static SimpleDateFormat dateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	private static String address(SipUri uri) {
		String name = uri.getDisplayName();
		return (name != null && name.length() > 0 ? "\"" + name + "\" " : "") + "<" + uri.getFullString() + ">";
	}

	/** The sender may be null; its From header is then left out. */
	public SipMessage build(SipUri to, SipUri from, Date date, String text) {
		StringBuilder cpim = new StringBuilder();
		if (from != null) {
			cpim.append("From: ").append(address(from)).append(CRLF);
		}
		cpim.append("To: ").append(address(to)).append(CRLF);
		cpim.append("DateTime: ").append(dateFormat().format(date)).append(CRLF).append(CRLF);
		cpim.append("Content-Type: text/plain;charset=utf-8").append(CRLF).append(CRLF);
		cpim.append(text);
		return new SipMessage(CONTENT_TYPE, to, null, cpim.toString());
	}

	/**
	 * The content of a Message/CPIM message, with its own content type, its sender (From, else
	 * the message's uri) and its DateTime; any other message comes back as it is.
	 */
	public static SipMessage read(SipMessage message) {
		if (message.getContentType() == null || !CONTENT_TYPE.equalsIgnoreCase(message.getContentType().split(";")[0].trim())) {
			return message;
		}
		String[] parts = message.getBody().split("\r?\n\r?\n", 3);
		if (parts.length < 3) {
			return message;
		}
		SipUri from = message.getUri();
		Date date = message.getTimestamp();
		for (String header : parts[0].split("\r?\n")) {
			int colon = header.indexOf(':');
			String name = colon < 0 ? "" : header.substring(0, colon).trim();
			String value = colon < 0 ? "" : header.substring(colon + 1).trim();
			if ("From".equalsIgnoreCase(name) && SipUri.parse(value) != null) {
				from = SipUri.parse(value);
			} else if ("DateTime".equalsIgnoreCase(name)) {
				try {
					date = dateFormat().parse(value);
				} catch (ParseException e) {
					// the received time stays
				}
			}
		}
		String type = "text/plain";
		for (String header : parts[1].split("\r?\n")) {
			if (header.toLowerCase(Locale.US).startsWith("content-type:")) {
				type = header.substring(header.indexOf(':') + 1).trim();
			}
		}
		return new SipMessage(type, from, message.getId(), parts[2], date);
	}
}
