/*
 * Worker thread that downloads one resource and hands the result to its owner's callback.
 */
package com.dalromex.callsapp.features.resources;

final class ResourceThread extends Thread {
	
	final ResourceLoader owner;
	final String resourceIdentifier;
	final String language;

	ResourceThread(ResourceLoader owner, String resourceIdentifier, String language) {
		this.owner = owner;
		this.resourceIdentifier = resourceIdentifier;
		this.language = language;
	}

	@Override
	public final void run() {
		String result = ResourceLoader.downloadResource(resourceIdentifier, language);
		// onResult runs on this background thread, not the UI thread.
		owner.callback.onResult(result);

	}

}
