package com.dalromex.callsapp.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * XMPP contact creator class.
 */
final class XmppContactCreator implements Parcelable.Creator {
    /**
     * Returns an instance of XmppContact.
     *
     * @param source The source Parcel.
     *
     * @return A XmppContact instance.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        // Delegates to the Parcel constructor, which reads fields in writeToParcel order.
        return new XmppContact(source);
    }

    /**
     * Returns an array of XmppContact of the desired size.
     *
     * @param size The size.
     *
     * @return An array of XmppContact of the desired size.
     */
    @Override
    public final Object[] newArray(int size) {
        return new XmppContact[size];
    }
}
