/*
 * Runs on the looper of the thread that constructs it and carries out the delayed work that
 * RlmiPresenceManager posts: what 0 refreshes the resource-list subscription, 1 subscribes and
 * publishes our own presence, and 2 registers the background handler.
 */
package com.dalromex.callsapp.presence;

import android.os.Handler;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.profile.ProfileService;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

final class PresenceHandler extends Handler {
	final RlmiPresenceManager manager;
	
	PresenceHandler(RlmiPresenceManager manager) {
		super();
		this.manager = manager;
	}
	
	/**
	 * Handles delayed resubscription (0), subscription with presence publishing (1) and background handler registration (2).
	 * 
	 * @see RlmiPresenceManager#onStatusChanged
	 * @see RlmiPresenceManager#onFinished
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			String resourceUri = RlmiPresenceManager.resourceListUri();
			Logger.debug("RlmiPresenceManager refreshing subscription: " + resourceUri);
			// Both tasks go to the manager's single-thread executor, so the unsubscribe runs
			// before the new subscribe.
			manager.submitTask(new PresenceSubscribeTask(manager, resourceUri, false));
			manager.submitTask(new PresenceSubscribeTask(manager, resourceUri, true));
			break;
		case 1:
			Logger.debug("RlmiPresenceManager contacts send response status: " + 200);

			// Always subscribe to our own RLS
			manager.subscribeResourceList();

			// publish own presence
			AccountInfo accountInfo = VippieApplication.getSettings();
			// Our own presence document is built from the profile text and the stored presence
			// status, then published.
			String openHoursText = ProfileService.buildXmlMessage(accountInfo.getMyProfileAlc(), accountInfo.getSipPresenceStatus());
			manager.publishPresence(openHoursText);
			break;
		case 2:
			manager.backgroundHandler.register();
			break;
		}
	}
}
