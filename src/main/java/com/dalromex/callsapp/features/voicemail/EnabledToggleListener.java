package com.dalromex.callsapp.features.voicemail;

import android.widget.CompoundButton;

/**
 * Updates the UI right away; saving to the server only happens on back press, through the
 * changed-settings check.
 */
final class EnabledToggleListener implements CompoundButton.OnCheckedChangeListener {

	final MainVoicemailActivity activity;
	
	EnabledToggleListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
		VoicemailSettings newSettings = activity.readSettings();
		// set mode based on checked state
		newSettings.mode = (isChecked ? "0" : "-1");
		// apply new settings without waiting for server action!
		activity.applySettings(newSettings);
	}
}
