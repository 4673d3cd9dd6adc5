/*
 * Holder for an XMPP row's child views, which XmppContactItem.getView stores in the row's tag.
 */
package com.dalromex.callsapp.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class XmppRowHolder {
    public TextView nameText;
    public TextView presenceText;
    public ImageView typeIcon;
    public ImageView statusIcon;
}
