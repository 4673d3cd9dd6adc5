package com.dalromex.callsapp.network;

/**
 * Outcome of an HttpResult; HttpRequestTask itself only ever produces FAIL.
 */
public enum ResultStatus {
	OK,
	FAIL,
	VERIFICATION_FAIL;
}
