package com.jalvatra.e;

import com.jalvatra.util.Uri;

public final class MessageTypes {
    /**
     * The message type for chatting with a party: 1 for an XMPP address, else 0 (SIP).
     */
    public static int forUri(Uri uri) {
        return "xmpp".equals(uri.getScheme()) ? 1 : 0;
    }
}
