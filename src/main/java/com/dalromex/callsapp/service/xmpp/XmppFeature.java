package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP feature interface.
 */
public interface XmppFeature {
    /* empty */
}
