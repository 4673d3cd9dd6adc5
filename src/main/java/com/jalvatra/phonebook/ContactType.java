package com.jalvatra.phonebook;

/**
 * The kind of a list entry that is not an ordinary phone book contact, told by its code.
 */
public final class ContactType {
    private final int code;

    public ContactType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
