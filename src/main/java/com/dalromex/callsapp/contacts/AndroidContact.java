package com.dalromex.callsapp.contacts;

/**
 * A contact read through the pre-Eclair People provider; filled the same way as ContactEntry.
 */
final class AndroidContact extends ContactEntry {
}
