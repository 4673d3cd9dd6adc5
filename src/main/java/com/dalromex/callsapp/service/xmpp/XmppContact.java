package com.dalromex.callsapp.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * XMPP contact class.
 */
public class XmppContact implements Parcelable, Cloneable {
    /**
     * The unique id.
     */
    private long contactId = -1L;

    /**
     * The URI.
     */
    private XmppUri uri;

    /**
     * The name.
     */
    private String name;

    /**
     * The description.
     */
    private String description;

    /**
     * Initializes a new instance of the XmppContact class.
     *
     * @param uri An instance of the type XmppUri.
     * @param name The name.
     */
    public XmppContact(final XmppUri uri, final String name) {
        // The description defaults to an empty string rather than null.
        this(-1L, uri, name, "");
    }

    /**
     * Initializes a new instance of the XmppContact class.
     *
     * @param contactId The unique contact id.
     * @param uri An instance of the type XmppUri.
     * @param name The name.
     * @param description The description.
     */
    private XmppContact(final long contactId, final XmppUri uri, final String name, final String description) {
        // A null URI is rejected here because equals, hashCode and writeToParcel all dereference
        // uri without a check.
        if (uri == null) {
            throw new NullPointerException();
        }

        this.uri = uri;
        this.name = name;
        this.description = description;
    }

    /**
     * Initializes a new instance of the XmppContact class.
     *
     * @param source The source Parcel.
     */
    public XmppContact(final Parcel source) {
        // The read order must match writeToParcel exactly: long id, URI, name, then description.
        this.contactId = source.readLong();
        this.uri = new XmppUri(source);
        this.name = source.readString();
        this.description = source.readString();
    }

    /**
     * Gets the URI.
     *
     * @return An instance of the type XmppUri.
     */
    public final XmppUri getUri() {
        return this.uri;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Gets the description.
     *
     * @return The description.
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Equality and hashCode depend only on the URI, so two contacts with the same URI but
     * different names or descriptions are equal.
     */
    public boolean equals(Object o) {
        boolean eq;
       if (o == null || !(o instanceof XmppContact)) {
           return false;
       }

        if( o == this) {
            eq = true;
        }
        else {
            XmppContact p = (XmppContact) o;
            eq = uri.equals(p.uri);
        }

        return eq;
    }

    public int hashCode() {
        return uri.hashCode();
    }

    public String toString() {
        return String.format("jid: %s name: %s", uri, name);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.  May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format read back by the Parcel constructor. Reordering
        // one side breaks unparcelling.
        dest.writeLong(this.contactId);
        uri.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    /**
     * The Parcelable creator.
     */
    public static final Parcelable.Creator CREATOR = new XmppContactCreator();
}
