/*
 * Shows long toasts with the application context for two codes. Code 5 carries the text itself in
 * obj; code 6 carries a string resource id in arg1 and optional format arguments as Object[] in
 * obj. Other codes do nothing.
 */
package com.dalromex.callsapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class ToastHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which
     * must have one.
     */
    protected ToastHandler() {

    }


    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 5:
                final String notification = (String) message.obj;
                Toast.makeText(VippieApplication.appContext, notification, Toast.LENGTH_LONG).show();
            break;
            case 6:
                final int resid = message.arg1;
                final Object[] formatArgs = (Object[]) message.obj;
                final String text;

                // Without format arguments the plain resource string is used, so a null obj is
                // valid for code 6.
                if (null != formatArgs) {

                    text = VippieApplication.appContext.getString(resid, formatArgs);
                } else {
                    text = VippieApplication.appContext.getString(resid);

                }
                Toast.makeText(VippieApplication.appContext, text, Toast.LENGTH_LONG).show();
            break;
        }
    }
}
