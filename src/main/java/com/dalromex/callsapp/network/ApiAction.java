package com.dalromex.callsapp.network;

/**
 * Names the API action of a request, for the log.
 */
public interface ApiAction {
	String name();
}
