package com.jalvatra.sip;

import java.util.Date;

/** A SIP MESSAGE: its content type, the remote party, its id and its body. */
public class SipMessage {
	private final String contentType;
	private final SipUri uri;
	private final String id;
	private final String body;
	private final Date timestamp;

	public SipMessage(String contentType, SipUri uri, String id, String body) {
		this(contentType, uri, id, body, new Date());
	}

	SipMessage(String contentType, SipUri uri, String id, String body, Date timestamp) {
		this.contentType = contentType;
		this.uri = uri;
		this.id = id;
		this.body = body;
		this.timestamp = timestamp;
	}

	public final String getContentType() {
		return contentType;
	}

	public final SipUri getUri() {
		return uri;
	}

	public final String getId() {
		return id;
	}

	public final String getBody() {
		return body;
	}

	public final Date getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return String.format("SipMessage %s %s id:%s", contentType, uri, id);
	}
}
