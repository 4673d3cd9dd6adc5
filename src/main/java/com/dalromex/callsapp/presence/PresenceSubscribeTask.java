/*
 * Runs one subscribe or unsubscribe step for a presence list URI against the RlmiPresenceManager's
 * subscribed flag. A null URI does nothing, and a request that matches the current flag is
 * skipped. Subscribing resets resourceVersion to 0 and sets the flag only while the SIP manager
 * reports registration. Unsubscribing clears the flag unless the service call throws, and the
 * service results are used only in log lines.
 */
package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipManager;
import com.jalvatra.util.Logger;

final class PresenceSubscribeTask implements Runnable {

    private String listUri;
    private boolean subscribe;
    final RlmiPresenceManager manager;

    public PresenceSubscribeTask(RlmiPresenceManager manager, String contactListUri, boolean subscribe) {
        this.manager = manager;
        listUri = contactListUri;
        this.subscribe = subscribe;
    }


    public final void run() {
        if (listUri == null) {
            return;
        }
        
        if (subscribe) {
            Logger.debug(String.format("RlmiSipPresenceManager - subscribing for presence list: %s", listUri));

            // subscribe is true in this branch, so this skips when the manager is already
            // subscribed.
            if (subscribe == manager.isSubscribed()) {
                Logger.warn("RlmiSipPresenceManager subscribe skipped - already subscribed");
                return;
            }

            // The reset happens before the registration check, so even an ignored subscribe zeroes
            // the version.
            manager.resourceVersion = 0;

            try {
                if (VippieApplication.getSipManager().isRegistered()) {
                    Logger.info("RlmiPresenceManager subscribed to list status: "
                            + SipManager.getService().getAccountIndex(listUri));
                    manager.setSubscribed(subscribe);
                } else {
                    Logger.warn("RlmiPresenceManager presence subscribe request ignored, not registered");
                }
            } catch (Exception e) {
                Logger.warn("Error while subscribing for presence list: " + e);
            }
        } else {
            Logger.debug(String.format("RlmiSipPresenceManager - unsubscribing from presence list: %s", listUri));

            if (subscribe == manager.isSubscribed()) {
                Logger.warn("RlmiSipPresenceManager unsubscribe skipped - already unsubscribed");
                return;
            }

            try {
                Logger.info("RlmiPresenceManager unsubscribed from list status: "
                        + SipManager.getService().getAccountState(listUri));
                manager.setSubscribed(subscribe);

            } catch (Exception e) {
                Logger.warn("Error while unsubscribing from presence list: " + e);
            }
        }
    }
}
