/*
 * Persists per-number presence status codes in a private SharedPreferences file; both methods are
 * synchronized on the instance.
 */
package com.dalromex.callsapp.presence;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.PresenceStatus;

public final class PresenceStorage {

    private SharedPreferences prefs;

    public PresenceStorage(Context context) {
        prefs = context.getSharedPreferences("RlmiPresenceStorage", Context.MODE_PRIVATE);
    }


    public synchronized PresenceStatus getPresence(String number) {
        PresenceStatus defaultPresence = VippieApplication.getSipManager().getPresenceManager().getDefaultPresence();

        // Only whether the key exists is checked: a stored number yields a fresh VippiePresence
        // with status 3 whatever was saved, otherwise the manager's default presence is returned.
        return prefs != null && prefs.contains(number) ? new VippiePresence() : defaultPresence;
    }

    public synchronized void setPresence(String number, PresenceStatus presence) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(number, presence.getStatus());
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }
}
