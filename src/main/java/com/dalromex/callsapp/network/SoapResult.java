/*
 * Outcome of a SoapTask call: STATUS_OK with the response object, or STATUS_ERROR with a null
 * response and the caught exception, which is stored but has no getter.
 */
package com.dalromex.callsapp.network;

import org.ksoap2.serialization.SoapObject;

/**
 * Object representing result of Soap request
 */
public final class SoapResult {
	public static int STATUS_OK    = 1;
	public static int STATUS_ERROR = 2;

	private final int code;
	private final SoapObject response;
	@SuppressWarnings("unused")
	private final Exception exception;

	public SoapResult(int code, SoapObject response, Exception exception) {
		this.code = code;
		this.response = response;
		this.exception = exception;
	}

	public final int getCode() {
		return code;
	}

	public final SoapObject getResponse() {
		return response;
	}

}
