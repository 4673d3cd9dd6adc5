/*
 * Click handler in a contact entry's actions popup. It closes the popup and then starts a call to
 * the stored URI with mode 2. The owner field is stored but not used by the click.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class FreeVideoClickListener implements View.OnClickListener {
    final PopupWindow popup;
    final Context context;
    final SipUri uri;

    final RegularContactEntry owner;

    FreeVideoClickListener(RegularContactEntry owner0, PopupWindow popup0, Context context0, SipUri uri0) {
        owner = owner0;
        popup = popup0;
        context = context0;
        uri = uri0;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Contacts: free vid clicked");
        // The popup is dismissed before the call starts, so it is already closed even if the call
        // attempt throws.
        popup.dismiss();
        VippieApplication.makeCallWithMode(context, uri, 2);
    }
}
