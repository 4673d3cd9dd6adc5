/*
 * Ends the owning GlobalDialog activity when its dialog is dismissed.
 */
package com.dalromex.callsapp.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class DialogDismissListener implements OnDismissListener
{

    final GlobalDialog owner;
    private OnDismissListener delegate;

    public DialogDismissListener(GlobalDialog globalDialog, OnDismissListener delegate)
    {
        owner = globalDialog;
        this.delegate = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (this.delegate != null)
            delegate.onDismiss(dialog);

        // Without finish, the empty host activity would stay on screen after the dialog closes,
        // because onCreate returns early once the dialog is shown.
        owner.finish();
    }

}
