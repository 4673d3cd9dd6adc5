package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP empty presence pair class.
 */
public final class XmppEmptyPresencePair implements XmppPresencePair {
    /**
     * Gets the online presence.
     *
     * @return An instance of the type XmppPresence.
     */
    public final XmppPresence getOnlinePresence() {
        // Each call builds a new presence with an empty JID and status, which yields presence -1.
        return new XmppPresence("", "");
    }

    /**
     * Gets the offline presence.
     *
     * @return An instance of the type XmppPresence.
     */
    public final XmppPresence getOfflinePresence() {
        return new XmppPresence("", "");
    }
}
