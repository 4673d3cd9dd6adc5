/*
 * Receives the text of a resource fetched by ResourceLoader on its worker thread.
 */
package com.dalromex.callsapp.features.resources;

public interface ResourceCallback {
	public void onResult(String result);
}
