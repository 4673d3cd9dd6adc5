package com.dalromex.callsapp.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * XMPP URI creator class.
 */
final class XmppUriCreator implements Parcelable.Creator {
    /**
     * Returns an instance of XmppUri.
     *
     * @param source The source Parcel.
     *
     * @return A XmppUri instance.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        // Reads the URI with the Uri Parcel constructor. It must stay in step with
        // XmppUri.writeToParcel.
        return new XmppUri(source);
    }

    /**
     * Returns an array of XmppUri of the desired size.
     *
     * @param size The size.
     *
     * @return An array of XmppUri of the desired size.
     */
    @Override
    public final Object[] newArray(int size) {
        return new XmppUri[size];
    }
}
