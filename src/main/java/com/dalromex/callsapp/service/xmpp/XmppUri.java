package com.dalromex.callsapp.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

/**
 * XMPP URI class.
 */
public class XmppUri extends Uri {
    /**
     * Defines the URI scheme.
     *
     * @return The scheme.
     */
    @Override
    public final String getScheme() {
        return "xmpp";
    }

    /**
     * Initializes a new instance of the XmppUri class.
     */
    protected XmppUri() {
        super();
    }

    /**
     * Initializes a new instance of the XmppUri class.
     *
     * @param source The source Parcel.
     */
    protected XmppUri(final Parcel source) {
        super(source);
    }

    /**
     * Parses the specified URI.
     *
     * @param value The URI.
     *
     * @return An XmppUri object if the URI was parsed successfully; null if the value is null.
     */
    public static XmppUri parse(final String value) {
        // A null input yields null rather than throwing, so callers must check the result.
        if (value == null) {
            return null;
        }

        // The code reuses a pooled instance when one is available and allocates a new one only
        // when the pool returns null.
        XmppUri uri = (XmppUri) Uri.obtainFromPool(XmppUri.class);
        if(uri == null) {
            uri = new XmppUri();
        }

        // The result of Uri.parse replaces the prepared instance, so the returned object may
        // differ from the one taken from the pool.
        uri = (XmppUri) Uri.parse(value, uri);

        return uri;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.  May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * The Parcelable creator.
     */
    public static final Parcelable.Creator CREATOR = new XmppUriCreator();
}
