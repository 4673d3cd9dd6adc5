/*
 * Calls makeCall on the stored SIP URI with the flag set to false, then dismisses the dialog. A
 * SipException is only logged at debug level, and the dialog closes whether or not the call
 * started.
 */
package com.dalromex.callsapp;

import android.app.Dialog;
import android.view.View;

import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class DisableCallClickListener implements View.OnClickListener {

    final SipUri uri;
    final Dialog dialog;


    DisableCallClickListener(SipUri uri, Dialog dialog) {
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            VippieApplication.getSipManager().getCallsManager().makeCall(this.uri, false);
        } catch (SipException e) {
            Logger.debug(e);
        }

        this.dialog.dismiss();
    }
}
