package com.jalvatra.messaging;

import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.util.Uri;

public final class AddressConverter {
    /**
     * The messages address of a party: its display name (the number), else its user.
     */
    public static String toAddress(Uri uri) {
        return StringUtils2.isBlank(uri.getDisplayName()) ? uri.getUser() : uri.getDisplayName();
    }
}
