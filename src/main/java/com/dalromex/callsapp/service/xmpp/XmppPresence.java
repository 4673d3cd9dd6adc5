package com.dalromex.callsapp.service.xmpp;

import com.dalromex.callsapp.R;

/**
 * A XMPP chat Presence.
 */
public final class XmppPresence {
    /**
     * The user JID.
     */
    private String jid;

    /**
     * The user bare JID.
     */
    private String bareJid;

    /**
     * The user chat Presence.
     */
    private int presence;

    /**
     * The user chat status.
     */
    private String status;

    /**
     * Initializes a new instance of the XmppPresence class.
     *
     * @param jid The user JID.
     * @param status The user status.
     */
    public XmppPresence(final String jid, final String status) {
        this.jid = jid;

        // Everything before the last "/" is the bare JID; for example, "a@b/phone" gives "a@b". A
        // JID with no slash is kept whole. A null jid throws here.
        int indexOfSlash = jid.lastIndexOf('/');
        this.bareJid = (indexOfSlash >= 0) ? jid.substring(0, indexOfSlash) : jid;

        // -1 is the initial presence for every new instance; getStatusIcon maps it to the gray
        // icon.
        this.presence = -1;

        this.status = status;
    }

    /**
     * Gets the user chat presence.
     *
     * @return The user chat presence.
     */
    public final int getPresence() {
        return this.presence;
    }

    /**
     * Gets the user chat status.
     *
     * @return The user chat status.
     */
    public final String getStatus() {
        return this.status;
    }

    /**
     * Returns the String representation of the Object.
     *
     * @return A String that represents the current Object.
     */
    @Override
    public final String toString() {
        return String.format("jid: %s presence: %d status: %s", this.jid, this.presence, this.status);
    }

    /**
     * Gets the status icon resource id.
     *
     * @param presence The user presence status.
     *
     * @return The status icon resource id.
     */
    public static int getStatusIcon(final int presence) {
        // Every code other than 2 and 4, including -1, gets the gray icon.
        int icon = R.drawable.ic_status_gray;

        // presence codes 2 and 4 are shown as online
        switch(presence) {
            case 2:
            case 4: {
                icon = R.drawable.ic_status_green;
                break;
            }
        }

        return icon;
    }
}
