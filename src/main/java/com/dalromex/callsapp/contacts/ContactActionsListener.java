/*
 * Adds queries for a contact's avatar bitmap and whether it may be deleted to the selection and
 * context-menu callbacks.
 */
package com.dalromex.callsapp.contacts;

import android.graphics.Bitmap;

import com.jalvatra.contacts.Contact;

public interface ContactActionsListener extends ContactSelectListener, ContactMenuListener {

    Bitmap getAvatar(Contact contact);
	boolean canDelete(Contact contact);
}
