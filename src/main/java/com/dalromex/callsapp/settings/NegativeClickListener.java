/*
 * Cancel-button listener for the deactivate-account dialog; a click does nothing beyond the
 * dialog's own dismissal.
 */
package com.dalromex.callsapp.settings;

import android.content.DialogInterface;

final class NegativeClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    NegativeClickListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
