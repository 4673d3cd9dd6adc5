/*
 * Reacts to SIP presence events for the contacts screen. Subscribe and unsubscribe events redraw
 * the contact rows. A presence change compares the "last change" value sent with that presence
 * against the one the avatar manager stored for that user. It schedules a new avatar check only
 * when the two differ.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class SipPresenceListener implements SipEventCallbacks
{	
	final ContactsActivity activity;
	
	SipPresenceListener(final ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSubscribed() {
		this.activity.refreshContactViews();
	}

	@Override
	public final void onUnsubscribed() {
		this.activity.refreshContactViews();
	}

	@Override
	public final void onPresenceChanged(final SipUri uri, String alc)
	{
		try {
			final AvatarManager manager = VippieApplication.getSipManager().getFeatureManager();
			final String userName = uri.getUser();
			final String oldAlc = manager.getLastChange(userName);

			// Both values have every "T" replaced by a space, so two values that differ only in
			// that separator compare as equal.
			alc = alc.replace("T", " ");
			final String oldAlc2 = oldAlc.replace("T", " ");

			Logger.debug("ContactsActivity: onPresenceChanged: alc from note is " + alc + "last alc is " + oldAlc2);
			
			// An empty value from the presence is treated as no news, so no check is scheduled.
			if (oldAlc2.equals(alc) || alc.equals(""))
				Logger.debug("ContactsActivity: onPresenceChanged: check for new avatars not needed");
			else {
                Logger.debug("ContactsActivity: onPresenceChanged: check for new avatars");
				manager.scheduleCheck();
			}
		} catch (final Exception e) {
            Logger.error("ContactsActivity: onPresenceChanged: error with alc= " + alc + " ", e );
		}

	}

}
