/*
 * Runnable wrapper around the numbers adapter refresh, so the refresh can be posted to a handler
 * and run later.
 */
package com.dalromex.callsapp.contacts;

final class AdapterRefresher implements Runnable {
        final ContactInfoActivity activity;

        AdapterRefresher(ContactInfoActivity parent) {
            activity = parent;
        }

    @Override
    public final void run() {
        activity.numbersAdapter.notifyDataSetChanged();
    }
}
