/*
 * PresenceStatus with a no-argument form fixed at status 3 and a form that sets status,
 * description and note. toString reports isVippie true for any instance other than the manager's
 * default presence object, compared by reference.
 */
package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.PresenceStatus;

public final class VippiePresence extends PresenceStatus {

    public VippiePresence() {
        setStatus(3);
    }

    public VippiePresence(int status, String description,  String note) {
        setStatus(status);
        setDescription(description);
        setNote(note);
    }

    @Override
    public final int getStatus() {
        return super.getStatus();
    }

    @Override
    public final String toString() {
        return String.format("isVippie:%b %s", VippieApplication.getSipManager().getPresenceManager().getDefaultPresence() != this, super.toString());
    }
}
