package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Uri from the four strings that Uri.writeToParcel writes.
 */
final class UriCreator implements Parcelable.Creator {
    @Override
    public Uri createFromParcel(Parcel parcel) {
        return new Uri(parcel);
    }

    @Override
    public Uri[] newArray(int size) {
        return new Uri[size];
    }
}
