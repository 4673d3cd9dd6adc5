/*
 * Runnable that asks the avatar manager to check the avatar for one address, then tells the
 * activity that the check finished. The notification runs only after checkAvatar returns.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.avatar.AvatarManager;

final class ContactRefreshTask implements Runnable
{	
	final ContactsActivity activity;
	final String address;
	
	ContactRefreshTask(final ContactsActivity activity, final String address) {
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public final void run()
	{
		final AvatarManager manager = VippieApplication.getSipManager().getFeatureManager();
		manager.checkAvatar(this.address);
		
		this.activity.onAvatarChecked();
	}
}
