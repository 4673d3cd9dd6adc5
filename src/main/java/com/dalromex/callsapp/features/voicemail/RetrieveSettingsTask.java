/*
 * Loads the voicemail settings in the background and shows them in MainVoicemailActivity.
 * doInBackground stores the VoicemailService.fetchSettings result in a field, and onSuccess reads
 * it on the UI thread after VoicemailTask's onPostExecute calls it.
 */
package com.dalromex.callsapp.features.voicemail;

import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

final class RetrieveSettingsTask extends VoicemailTask
{
	private VoicemailSettings settings;

	public RetrieveSettingsTask(MainVoicemailActivity activity, String title, String message)
    {
	    super(activity, title, message);
    }

	@Override
	protected final Object doInBackground(Object[] params)
	{
		settings = VoicemailService.fetchSettings();
		return null;
	}

	@Override
	protected final void onSuccess()
	{
		final VoicemailSettings response = settings;
		
		Logger.info("MainVoicemailActivity retrieved settings : " + response);

		// A null result covers both a failed request and a reply that could not be parsed.
		if (response == null)
		{
			Toast.makeText(activity, R.string.voicemail_error_retrieving_settings, Toast.LENGTH_LONG).show();
		}
		else
		{
			activity.setSavedSettings(response);
			activity.applySettings(response);
		}
	}
}
