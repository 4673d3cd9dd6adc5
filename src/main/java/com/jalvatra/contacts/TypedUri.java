/*
 * Pairs a numeric address type with a parsed Uri so the pair can be compared and hashed as a key.
 */
package com.jalvatra.contacts;

import com.dalromex.callsapp.service.xmpp.XmppUri;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

public final class TypedUri {
    int type;
    Uri uri;

    /**
     * Type 5 is parsed by XmppUri and every other type by SipUri; the "" + callee turns a null
     * callee into the string "null" before parsing.
     */
    private static Uri uriFor(String callee, int type) {
        Uri uriFor;
        switch (type) {
            case 1:
                uriFor = SipUri.parse("" + callee);
                break;
            case 5:
                uriFor = XmppUri.parse(callee);
                break;
            default:
                uriFor = SipUri.parse("" + callee);
        }
        return uriFor;
    }

    TypedUri(String callee, int type) {
        this(uriFor(callee, type), type);
    }

    public TypedUri(Uri uri, int type) {
        this.uri = uri;
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final Uri getUri() {
        return uri;
    }

    public final boolean equals(Object obj) {
        boolean z = false;
        if ((obj instanceof TypedUri)) {
            if (obj == this) {
                z = true;
            } else {
                TypedUri typedUri = (TypedUri) obj;
                if (typedUri.type == this.type && typedUri.uri.equals(this.uri)) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Hashes the uri alone, which stays consistent with equals because equal instances share an
     * equal uri; the same uri under two types lands in one bucket.
     */
    public final int hashCode() {
        return this.uri.hashCode();
    }
}
