package com.dalromex.callsapp.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Supplies the dialog that GlobalDialog builds in its own activity context.
 */
public interface DialogCreator
{

    /**
     * Creates the dialog shown by {@link GlobalDialog}.
     * 
     * @param parentContext
     *            used for creating the dialog
     * @return the dialog instance
     */
    public Dialog create(Context parentContext);

}
