package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP status provider interface.
 */
public interface XmppStatusProvider {
    /**
     * Gets the default presence.
     *
     * @return The default presence.
     */
    public XmppPresencePair getPresencePair();
}
