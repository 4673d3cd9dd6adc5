/*
 * Click handler that closes a contact entry's actions popup and logs the dismissal. The owning
 * entry is stored as a field, but the click uses only the popup.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;
import android.widget.PopupWindow;

import com.jalvatra.util.Logger;

final class ActionsPopupDismissListener implements View.OnClickListener {
    final PopupWindow popup;

    final RegularContactEntry owner;

    ActionsPopupDismissListener(RegularContactEntry owner0, PopupWindow popup0) {
        owner = owner0;
        popup = popup0;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Contacts: free actions popup dismissed");
        popup.dismiss();
    }
}
