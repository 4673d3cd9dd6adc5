/*
 * Runnable that puts the invite link into the activity's link text and advances the link switcher
 * to its next child.
 */
package com.dalromex.callsapp.dialer;

final class InviteLinkTask implements Runnable {

    InviteLinkListener listener;

    String link;

    InviteLinkTask(InviteLinkListener listener, String link) {
        this.listener = listener;
        this.link = link;
    }

    public final void run() {
        listener.activity.inviteLinkText.setText(link);
        // showNext is relative, so running this task twice moves the switcher twice.
        listener.activity.linkSwitcher.showNext();
    }
}
