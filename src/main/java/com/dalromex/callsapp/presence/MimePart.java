package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.util.HttpHeader;

import java.util.Map;

/**
 * MIME parts
 */
public final class MimePart {
	/**
	 * Headers
	 */
	private Map headers;
	/**
	 * Data
	 */
	private String body;
	
	/**
	 * Constructor
	 * 
	 * @param headers part headers
	 * @param body part body
	 */
	public MimePart(Map headers, String body) {
		this.headers = headers;
		this.body = body;
	}
	
	public final String getContentType() {
		// Throws NullPointerException when the part has no Content-Type header, because the map
		// value is cast and dereferenced directly.
		return ((HttpHeader) headers.get("Content-Type")).getValue();
	}
	
	public final String getBody() {
		return body;
	}
}
