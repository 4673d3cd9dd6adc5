/*
 * Uploads edited voicemail settings off the UI thread, then closes MainVoicemailActivity whether
 * or not the upload succeeded. When it did not succeed, a toast is shown first.
 */
package com.dalromex.callsapp.features.voicemail;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class SaveSettingsTask extends VoicemailTask
{
	private boolean saved;
	private VoicemailSettings settings;

	public SaveSettingsTask(MainVoicemailActivity activity, VoicemailSettings settings,
			String title, String message)
    {
	    super(activity, title, message);
	    this.settings = settings;
    }

	@Override
	protected final Object doInBackground(Object[] params)
	{
		saved = VoicemailService.uploadSettings(settings);
		return null;
	}
	
	@Override
	protected final void onSuccess()
	{
		if (!saved)
		{
			Toast.makeText(activity, R.string.voicemail_error_saving_settings,
					Toast.LENGTH_LONG).show();
		}

		activity.finish();
	}
	
	@Override
	protected final void onCancelled()
	{
		// Finishing must come before super.onCancelled, because that call detaches the task and
		// sets activity to null.
		activity.finish();
        super.onCancelled();
	}
}
