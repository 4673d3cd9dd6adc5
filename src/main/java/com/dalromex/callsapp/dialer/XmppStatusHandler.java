/*
 * XMPP feature subclass that keeps a reference to the dialer activity and adds no behaviour of its
 * own.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.service.xmpp.XmppBaseFeature;

final class XmppStatusHandler extends XmppBaseFeature {

    final DialerActivity activity;

    XmppStatusHandler(DialerActivity activity) {
    	this.activity = activity;
    }
}
