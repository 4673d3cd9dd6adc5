package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP base feature class
 */
public class XmppBaseFeature implements XmppFeature {

    /**
     * No state; the constructor exists only so the class can be instantiated.
     */
    public XmppBaseFeature( ) {

    }
}
