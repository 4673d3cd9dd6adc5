package com.dalromex.callsapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

/**
 * Dialog manager.
 * 
 * This static class allows to show a dialog (from any context - Activity, Receiver, etc, even Application context)
 * even if Activity might be de-initialized and recreated again (first example being screen orientation change).
 * Dialog created and shown in this way does not depend on any particular Activity and its life-cycle.
 * Use this for dialog that should be visible from any context, not hanging to any particular Activity.
 * 
 */
public class GlobalDialog extends Activity
{

    /**
     * Ids start at 1, so -1 can mark a missing id in the intent extra.
     */
    private static int lastDialogId = 0;
    /**
     * Creators wait here from show() until the started activity takes them; access is guarded by
     * the class lock.
     */
    private static final SparseArray<DialogCreator> pendingDialogs = new SparseArray<DialogCreator>();

    private static synchronized int nextId()
    {
        return ++lastDialogId;
    }

    /**
     * Shows a dialog without depending on any particular activity.
     */
    public static void show(DialogCreator creator)
    {
        Context context = VippieApplication.getAppContext();

        // The creator is registered before the activity starts, so onCreate can always find it
        // unless it was already taken.
        int dialogId = register(creator);
        Intent intent = new Intent(context, GlobalDialog.class);
        // Needed because the application context is not an Activity and cannot start one without a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", dialogId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int id = getIntent().getIntExtra("id", -1);
        Logger.debug("GlobalDialog handleStartIntent id: " + id);
        if (id != -1)
        {
            // Removing the creator means a second launch with the same id, such as a recreated
            // activity, finds nothing and finishes.
            DialogCreator creator = takePending(id);
            if (creator != null)
            {
                Dialog dialog = creator.create(this);
                // The activity finishes when the dialog is dismissed, so it lives exactly as long
                // as the dialog.
                dialog.setOnDismissListener(new DialogDismissListener(this, null));

                Logger.debug("GlobalDialog showing dialog id: " + id);
                dialog.show();

                return;
            }
            else
            {
                Logger.warn("GlobalDialog creator with specified id not found: " + id);
            }
        }

        // Reached when the id is missing or already consumed; the activity then closes at once
        // without showing anything.
        finish();
    }

    private static synchronized int register(DialogCreator creator)
    {
        int id = nextId();
        pendingDialogs.put(id, creator);

        return id;
    }

    private static synchronized DialogCreator takePending(int id)
    {
        DialogCreator result = pendingDialogs.get(id);
        if (result != null)
            pendingDialogs.remove(id);

        return result;
    }

}
