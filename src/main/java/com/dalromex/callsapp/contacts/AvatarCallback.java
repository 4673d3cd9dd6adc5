/*
 * Receiver for a retrieved avatar, called with the contact number and a bitmap that may be null.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

public interface AvatarCallback {
    void onAvatarReady(String number, Bitmap avatar);
}
