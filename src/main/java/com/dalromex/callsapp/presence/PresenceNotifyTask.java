/*
 * Handles one presence NOTIFY body: the body is parsed into an RlmiPresenceInfo and its presences
 * are handed to the RlmiPresenceManager. A full-state notify also replaces the manager's
 * resourceVersion and currentState. Any contact present in the previous full state but missing
 * from the new one is dropped from presenceCache and removed by number. Partial notifies only
 * deliver presences and leave the version and stored state untouched.
 */
package com.dalromex.callsapp.presence;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class PresenceNotifyTask implements Runnable {

    private String notifyBody;
    final RlmiPresenceManager manager;

    public PresenceNotifyTask(RlmiPresenceManager manager, String notifyBody) {
        this.manager = manager;
        this.notifyBody = notifyBody;
    }


    public final void run() {
        try {
            RlmiPresenceInfo pi = RlmiPresenceInfo.parse(NotifyParser.parse(notifyBody));
            int versionCounter = pi.getVersion();

            // Removals are detected only here, since only a full-state list can show that a
            // contact is gone.
            if (pi.isFullState()) {
                Logger.info(String.format("RlmiPresenceManager handle full state notify version:%d versionCounter:%d",
                        versionCounter, manager.resourceVersion));

                manager.resourceVersion = versionCounter;

                // Presences are delivered before the comparison, and currentState is replaced only
                // afterwards, so it still holds the previous full state below.
                manager.onPresencesReceived(pi.getPresences());

                if (manager.currentState != null) {

                    RlmiPresenceInfo previous = manager.currentState;

                    // check for contacts that have been deleted remotely
                    Map<String, Object> deletedContacts = new HashMap<String, Object>();
                    Map<String, VippiePresence> currentContacts = pi.getPresences();
                    // Example: previous contacts {a, b, c} and new contacts {a, c} put only b into
                    // deletedContacts.
                    for (String contact : (Set<String>) previous.getPresences().keySet()) {
                        if (!currentContacts.containsKey(contact)) {
                            deletedContacts.put(contact, previous.getPresences().get(contact));
                        }
                    }

                    int deletedContactsCount = deletedContacts.size();

                    if (deletedContactsCount > 0) {

                        Logger.warn("RlmiPresenceManager Detected remotely deleted contacts: " + deletedContactsCount);

                        for (String contactToDel : deletedContacts.keySet()) {

                            Logger.debug("RlmiPresenceManager deleted contact: " + contactToDel);

                            manager.presenceCache.remove(contactToDel);


                            // presenceCache is keyed by the full contact string, while
                            // removePresence gets only the number extracted from it.
                            String numberOnly = SipUri.extractNumber(contactToDel);
                            manager.removePresence(numberOnly, "");
                        }
                    }
                }
                manager.currentState = pi;
            } else {

                Logger.info(String.format("RlmiPresenceManager handle partial notify version:%d versionCounter:%d",
                        versionCounter, manager.resourceVersion));

                manager.onPresencesReceived(pi.getPresences());
            }
        } catch (Exception e) {
            Logger.warn("Error handling NOTIFY: " + e);
            Logger.logException(e);
        }
    }
}
