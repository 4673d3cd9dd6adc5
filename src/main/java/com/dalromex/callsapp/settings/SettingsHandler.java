/*
 * Handles the confirmation message from the deactivate dialog. Message 0 calls
 * SettingsActivity.requestAccountRemoval. When the response is exactly "200", it exits the
 * application, resets and saves every stored setting, writes the reset values into the default
 * shared preferences, clears SIP servers and registration state, and finishes the activity. Any
 * other non-null response shows an error toast, and a null response is only logged.
 */
package com.dalromex.callsapp.settings;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.registration.RegistrationHandler;
import com.dalromex.callsapp.sip.SipServersManager;
import com.jalvatra.util.Logger;

final class SettingsHandler extends Handler
{
    final SettingsActivity activity;

    SettingsHandler(SettingsActivity settingsactivity)
    {
        super();
        activity = settingsactivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Only what 0 is handled; any other message passes through with no effect.
        switch (message.what)
        {
        case 0: 
            String response = SettingsActivity.requestAccountRemoval();
            Logger.debug((new StringBuilder("SettingsActivity: ws response after deactivate: ")).append(response).toString());
            if (response != null)
            {
                if ("200".equals(response))
                {
                    VippieApplication.exitApplication();
                    Logger.info("VippieApplication: deactivating dialer! ");
                    SettingsManager settingsStore = VippieApplication.getSettings().getSettingsStore();
                    settingsStore.resetAll();
                    settingsStore.save();
                    // SettingsActivity.onPause copies the shared preferences back into the store,
                    // so without this write the old values would be restored when the activity
                    // pauses after finish.
                    settingsStore.saveToPreferences(PreferenceManager.getDefaultSharedPreferences(activity));
                    Logger.info("VippieApplication: clearing folders! ");
                    VippieApplication.getSipManager();
                    SipServersManager.clearServers();
                    RegistrationHandler registrationhandler = new RegistrationHandler(activity);
                    registrationhandler.initialize("-1");
                    registrationhandler.clearSavedState();
                    registrationhandler.saveAndReset();
                    activity.finish();
                } else
                {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, activity.getText(R.string.error_deactivating), 1).show();
                }
            }
            break;
        }
    }
}
