/*
 * Declares the contract for a contact source: listener registration, lookup by id or by number,
 * deletion, name formatting, avatar bitmaps that also take a callback, and intents for showing or
 * launching contacts.
 */
package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dalromex.callsapp.util.BitmapCallback;

public interface ContactProvider {
    void addListener(ContactsListener listener);

    boolean delete(Contact contact);

    Intent createIntent(Contact contact);

    Bitmap createAvatar(Contact contact, BitmapCallback callback);

    Bitmap createAvatarForUri(TypedUri uri, BitmapCallback callback);

    Contact findById(long id, boolean fetchIcon);

    Contact findByNumber(String number, boolean addPrefix);

    String formatName(String name);

    Contact[] getAll();

    Intent getLaunchIntent();

    void removeListener(ContactsListener listener);

    Intent getIntent();

    Contact getDefault();
}
