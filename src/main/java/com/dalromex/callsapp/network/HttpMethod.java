/*
 * The two request verbs HttpRequestTask.createHttpRequest can build: GET, or POST with an optional
 * body.
 */
package com.dalromex.callsapp.network;

public enum HttpMethod {
	GET, POST;
}
