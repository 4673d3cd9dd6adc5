package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP contact presence pair.
 */
public interface XmppPresencePair {
    /**
     * Gets the online presence.
     *
     * @return An instance of the type XmppPresence.
     */
    public XmppPresence getOnlinePresence();

    /**
     * Gets the offline presence.
     *
     * @return An instance of the type XmppPresence.
     */
    public XmppPresence getOfflinePresence();
}
