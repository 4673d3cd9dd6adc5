/*
 * Base class for the voicemail settings background tasks of MainVoicemailActivity. The constructor
 * shows a cancelable progress dialog at once, and closing that dialog cancels the task. When the
 * work ends, onPostExecute hides the dialog and calls the subclass's onSuccess unless the activity
 * is finishing. Completion and cancellation both end in detachActivity.
 */
package com.dalromex.callsapp.features.voicemail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

abstract class VoicemailTask extends AsyncTask implements
        DialogInterface.OnDismissListener
{
    protected MainVoicemailActivity activity;
    ProgressDialog progressDialog;
    private String title;
    private String message;

    public VoicemailTask(MainVoicemailActivity activity, String title,
            String message)
    {
        this.message = message;
        this.title = title;
        this.activity = activity;
        showProgress(true);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        showProgress(false);
        detachActivity();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute((Void) result);
        showProgress(false);

        if (!activity.isFinishing())
        {
            onSuccess();
        }

        detachActivity();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (message != null)
        {
            showProgress(true);
        }
    }

    private void showProgress(boolean show)
    {
        if (!activity.isFinishing())
        {
            if (show)
            {
                // Only one dialog is ever created, because the second call from onPreExecute finds
                // it already set.
                if (progressDialog == null)
                {
                    progressDialog = ProgressDialog.show(activity, title,
                            message);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnDismissListener(this);
                }
            }
            else
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }

    protected abstract void onSuccess();

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // This also runs when showProgress(false) dismisses the dialog after the work has ended.
        // Calling cancel(true) on a task that has already finished does not trigger onCancelled.
        cancel(true);
    }

    /**
     * After this, activity is null, so subclasses must use activity before they call up into
     * onCancelled or onPostExecute here.
     */
    private void detachActivity()
    {
        activity.updateCounts();
        activity.settingsTask = null;
        activity = null;
    }
}
