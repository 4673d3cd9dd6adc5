/*
 * Outcome of an HTTP call: a ResultStatus plus either parsed string values, a message with the
 * exception that caused it, or a numeric error code. Each constructor fills only its own fields
 * and leaves the rest null or 0, so readers should choose getters by status and origin.
 */
package com.dalromex.callsapp.network;

/**
 * Object representing result of request to http-server
 *
 */
public final class HttpResult {
	private ResultStatus status;
	private int errorCode;
	private Exception exception;
	private String message;
	private String[] values;
	
	public HttpResult(ResultStatus status, String[] values) {
		this.status = status;
		this.values = values;
	}
	
	public HttpResult(ResultStatus status, String message, Exception exception) {
		this.status = status;
		this.message = message;
		this.exception = exception;
	}
	
	/**
	 * HttpRequestTask passes a string resource id as errorCode for non-200 responses.
	 */
	public HttpResult(ResultStatus status, int errorCode) {
		this.status = status;
		this.errorCode = errorCode;
		this.exception = null;
	}
	
	public final ResultStatus getStatus() {
		return status;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final Exception getException() {
		return exception;
	}
	
	public final int getErrorCode() {
		return errorCode;
	}
	
	public final String[] getValues() {
		return values;
	}
}
