/*
 * Shows update prompts on the activity. Code 0 opens an obligatory dialog offering update or exit;
 * code 1 opens an optional one offering update or skip. In both, obj is the text appended on a new
 * line after the localized message.
 */
package com.dalromex.callsapp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class UpdateDialogHandler extends Handler {

    final DialerTabsActivity activity;

    /**
     * The implicit Handler() super call binds this handler to the constructing thread's looper,
     * and the dialogs are built and shown there.
     */
    UpdateDialogHandler(DialerTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                final String obligatory = (String) message.obj;
                DialerTabsActivity ctx = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(R.string.hello_title_obligatory);
                builder.setMessage(ctx.getString(R.string.hello_message_obligatory)+"\n"+obligatory);
                builder.setPositiveButton(ctx.getText(R.string.hello_update), new ReloadDialogListener(ctx));
                builder.setNegativeButton(ctx.getText(R.string.hello_exit), new ExitDialogListener(ctx));

                final AlertDialog dialog = builder.create();
                // Neither back nor a touch outside closes the obligatory dialog, so the user must
                // choose reload or exit.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            break;
            case 1:
                final String optional = (String) message.obj;
                ctx = this.activity;
                builder = new AlertDialog.Builder(ctx);
                builder.setTitle(R.string.hello_title_optional);
                builder.setMessage(ctx.getString(R.string.hello_message_optional) + "\n" + optional);
                builder.setPositiveButton(ctx.getText(R.string.hello_update), new RetryDialogListener(ctx));
                builder.setNegativeButton(ctx.getText(R.string.hello_do_not_update), new NoOpDialogListener(ctx));

                // The optional dialog keeps the default cancel behaviour, so closing it without a
                // button runs neither listener.
                builder.create().show();
            break;
        }
    }
}
