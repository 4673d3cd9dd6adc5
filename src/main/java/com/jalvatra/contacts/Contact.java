package com.jalvatra.contacts;

import com.jalvatra.phonebook.ContactType;
import com.jalvatra.sip.SipUri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A phone book contact with its numbers, each a TypedUri (1 SIP, 2 home, 3 mobile, 4 work, 5 XMPP,
 * -1 other). The SIP address, when the contact has one, is the first number. An id below 0 means
 * the contact is not in the phone book.
 */
public class Contact {
    protected long id = -1;
    protected String name;
    protected ContactType type;
    private final List<TypedUri> uris = new ArrayList<TypedUri>();
    private int match = -1;

    protected Contact() {
    }

    /**
     * A number that is not in the phone book, of type other, shown under the given name.
     */
    public Contact(String name, String number) {
        this.name = name;
        addNumber(number, -1);
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final ContactType getType() {
        return type;
    }

    public final List<TypedUri> getUris() {
        return uris;
    }

    protected final void addNumber(String number, int type) {
        uris.add(new TypedUri(number, type));
    }

    /**
     * Replaces the contact's SIP address; null only removes it.
     */
    public final void setSipUri(SipUri sipUri) {
        for (Iterator<TypedUri> i = uris.iterator(); i.hasNext();) {
            if (i.next().getType() == 1) {
                i.remove();
            }
        }
        if (sipUri != null) {
            uris.add(0, new TypedUri(sipUri, 1));
        }
    }

    public final TypedUri getPrimary() {
        return uris.isEmpty() ? null : uris.get(0);
    }

    /**
     * The number that a search matched last, else the primary one.
     */
    public final TypedUri getSecondary() {
        return match >= 0 && match < uris.size() ? uris.get(match) : getPrimary();
    }

    public final void markMatch(int index) {
        match = index;
    }

    public final String getNumber() {
        TypedUri primary = getPrimary();
        return primary == null ? null : primary.getUri().getUser();
    }
}
