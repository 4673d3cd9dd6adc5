package com.jalvatra.contacts;

public interface ContactsListener {
    void onContactsChanged();
}
