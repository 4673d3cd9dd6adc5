/*
 * Closes the Facebook confirmation dialog when its negative button is pressed.
 */
package com.dalromex.callsapp.facebook;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{

    final FacebookManager manager;
    
    CancelDialogListener(final FacebookManager facebookManager) {
            this.manager = facebookManager;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // cancel(), unlike dismiss(), also fires any cancel listener set on the dialog.
        dialogInterface.cancel();
    }        

}
