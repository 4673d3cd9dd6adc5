package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP event listener interface.
 */
public interface XmppEventListener {
}
