/*
 * Checks the activity's address, with its scheme added, against the AddressUtils pattern. A
 * matching address starts the activity's loader thread; any other address is only logged as a
 * warning.
 */
package com.dalromex.callsapp.messages;

import com.jalvatra.util.Logger;

final class OpenChatResolver implements ValueListener
{

	private final AddressUtils resolver;
	OpenChatResolver(MessagesActivity activity) {
		this.activity = activity;
		this.resolver = new AddressUtils();
	}

	final MessagesActivity activity;
	private boolean forceSip;

	public final synchronized void resolve(boolean forceSip){
		// The flag is stored first because onFirst runs inside resolveAddress and reads it; the
		// lock keeps a second caller from replacing it before then.
		this.forceSip = forceSip;
		String address = activity.addressWithScheme(activity.address);
		AddressUtils.resolveAddress(address, this);
	}

	@Override
	public final void onFirst(String address){
		Logger.debug("Handle as sip address");
		activity.startLoaderThread(address, forceSip);
	}

	@Override
	public final void onSecond(String address){
		Logger.warn("MessagesActivity - unresolved address: " + address);
	}
}
