/*
 * Holds the dialer activity for XMPP events but defines no listener methods of its own.
 */
package com.dalromex.callsapp.dialer;

final class DialerXmppListener implements com.dalromex.callsapp.service.xmpp.XmppEventListener {

    final DialerActivity activity;

    DialerXmppListener(DialerActivity activity) {
    	this.activity = activity;
    }
}
