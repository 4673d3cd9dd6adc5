/*
 * Click handler that closes the contacts popup activity.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;

final class PopupCloseListener2 implements View.OnClickListener
{
    final ContactsActivityPopup popup;
    
    PopupCloseListener2(final ContactsActivityPopup popup) {
    	this.popup = popup;
    }
    
    @Override
    public final void onClick(final View v) 
    {
    	this.popup.finish();
    }
}
