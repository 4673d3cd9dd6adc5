/*
 * Yes-button listener for the deactivate-account dialog: it posts message 0 to the activity's
 * handler, and SettingsHandler answers that message by requesting account removal.
 */
package com.dalromex.callsapp.settings;

import android.content.DialogInterface;

final class PositiveClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    PositiveClickListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The removal request and the reaction to its response happen in
        // SettingsHandler.handleMessage, not here.
        activity.handler.sendEmptyMessage(0);
    }
}
