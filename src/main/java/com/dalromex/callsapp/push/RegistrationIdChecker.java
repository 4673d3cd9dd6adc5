/*
 * Compares a newly received push registration id with the one kept in settings, on its own thread
 * once started. The id is sent to the push web service only when the two differ, so an unchanged
 * id causes no request.
 */
package com.dalromex.callsapp.push;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

final class RegistrationIdChecker extends Thread {
    final VippiePushReceiver receiver;
    final String registrationId;

    RegistrationIdChecker(VippiePushReceiver receiver, String registrationId) {
        this.receiver = receiver;
        this.registrationId = registrationId;
    }

    @Override
    public final void run() {
        String currentRegId = VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_push_reg_id").getStringValue();
        // The stored value is the receiver of equals, so the new id may be null and simply counts
        // as changed.
        if (!currentRegId.equals(registrationId)) {
            Logger.log("PUSH: RegistrationID: changed, sending to ws");
            VippiePushReceiver.registerInPushWebService(registrationId);
        } else
            Logger.log("PUSH: RegistrationID: id not chanaged don't send to ws");
    }
}
