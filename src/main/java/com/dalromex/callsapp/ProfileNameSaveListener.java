/*
 * Applies text entered in a dialog. It copies the source field into the target field and stores
 * the text as the SIP presence status only when it differs from the profile's current value. The
 * more menu is refreshed on every click.
 */
package com.dalromex.callsapp;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dalromex.callsapp.features.profile.MyProfileActivity;
import com.jalvatra.config.AccountInfo;

final class ProfileNameSaveListener implements DialogInterface.OnClickListener {

    final DialerTabsActivity activity;
    final EditText targetField;
    final EditText sourceField;
    final AccountInfo profile;

    ProfileNameSaveListener(DialerTabsActivity activity, EditText targetField, EditText sourceField, AccountInfo profile) {
        this.activity = activity;
        this.targetField = targetField;
        this.sourceField = sourceField;
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.targetField.setText(this.sourceField.getText().toString());

        final AccountInfo info = this.profile;
        final EditText editText = this.targetField;
        final String oldName = info.getSipPresenceStatus();
        final String newName = editText.getText().toString();
        // An unchanged value is not saved: current "Away" with typed "Away" leaves the profile and
        // saved status as they are, though the menu still updates.
        if (!oldName.equals(newName)) {
            MyProfileActivity.saveStatus(newName);
            info.setSipPresenceStatus(newName);
        }

        this.activity.moreMenu.update();
    }
}
