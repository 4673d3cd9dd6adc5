package com.dalromex.callsapp.service.xmpp;

/**
 * XMPP text utilities class.
 */
public final class XmppTextUtils {
    /**
     * Determines whether the specified string is null, empty, or blank.
     *
     * @param value A string reference.
     *
     * @return true if the value parameter is null, an empty string, or a string containing only blank characters; otherwise, false.
     */
    public static boolean isBlank(final String value) {
        // Whitespace-only strings count as blank; for example, "  " gives true.
        return (value == null || value.trim().equals(""));
    }
}
