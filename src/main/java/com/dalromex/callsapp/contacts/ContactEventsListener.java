/*
 * Joins the contact selection and context-menu callbacks into a single listener type.
 */
package com.dalromex.callsapp.contacts;

public interface ContactEventsListener extends ContactSelectListener, ContactMenuListener {
}
