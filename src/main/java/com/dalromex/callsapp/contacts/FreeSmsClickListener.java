/*
 * Click handler in a contact entry's actions popup. It closes the popup and then opens the call
 * mode dialog for the stored URI with the stored context. The owner field is stored but not used
 * by the click.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class FreeSmsClickListener implements View.OnClickListener {
    final PopupWindow popup;
    final Context context;
    final SipUri uri;

    final RegularContactEntry owner;

    FreeSmsClickListener(RegularContactEntry owner0, PopupWindow popup0, Context context0, SipUri uri0) {
        owner = owner0;
        popup = popup0;
        context = context0;
        uri = uri0;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Contacts: free sms clicked");
        // The popup is dismissed before the dialog opens, so the two are never shown at the same
        // time.
        popup.dismiss();
        VippieApplication.showCallModeDialog(context, uri);
    }
}
