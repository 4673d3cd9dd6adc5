/*
 * Contacts list row for an XMPP contact. getView inflates a row or reuses one, and keeps the child
 * views in an XmppRowHolder set as the view tag. It fills in the name with search highlights, a
 * fixed XMPP type icon, and a status icon and text. The display name is built once and cached
 * until setContact clears it, which lets ContactItemPool reuse the item for another contact. The
 * row is not selectable, and applyFilter reports no match.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.xmpp.XmppContact;
import com.dalromex.callsapp.service.xmpp.XmppPresence;

import java.util.LinkedList;
import java.util.List;

public class XmppContactItem extends ContactListItem {
    private XmppContact contact;
    private String searchQuery;
    private ContactEventsListener listener;
    /**
     * Start offsets in the display name where the search query matched; getView highlights the
     * query's length from each offset.
     */
    public final List matches = new LinkedList();
    private String displayName;

    public XmppContactItem(XmppContact contact0, ContactEventsListener listener0) {
        contact = contact0;
        listener = listener0;
    }

    @Override
    public final View getView(Context context, LayoutInflater inflater, View convertView, int position) {
        // The highlight color must be read before any span below uses it.
        ContactColors.load(context);

        View view = convertView;
        XmppRowHolder holder;
        // A null convertView means a new row. Otherwise the holder stored in the tag is reused,
        // which requires the view to come from this same layout.
        if (view == null) {
            view = inflater.inflate(R.layout.contacts_list_xmpp_row, null);
            holder = new XmppRowHolder();
            holder.nameText = (TextView) view.findViewById(R.id.contacts_row_name);
            holder.presenceText = (TextView) view.findViewById(R.id.contacts_row_presence_status);
            holder.typeIcon = (ImageView) view.findViewById(R.id.contacts_row_icon_type);
            holder.statusIcon = (ImageView) view.findViewById(R.id.contacts_row_status_icon);
            view.setTag(holder);
        } else {
            holder = (XmppRowHolder) view.getTag();
        }

        TextView nameText = holder.nameText;
        // Example: name Bob and user bob99 give Bob (bob99), while a null or blank name gives just
        // bob99.
        if (displayName == null) {
            String contactName = contact.getName();
            if (contactName == null || contactName.trim().equals("")) {
                displayName = contact.getUri().getUser();
            } else {
                displayName =String.format("%s (%s)",contactName,contact.getUri().getUser());
            }
        }
        String nameToUse = displayName;
        Spannable text = new SpannableString(nameToUse);
        String query = searchQuery;
        // Example: query an with a match at offset 0 colors characters 0 to 2 of the name.
        if (query != null) {
            int len = query.length();
            if (matches != null) {
                for (Object match : matches) {
                    int val = ((Integer) match).intValue();
                    text.setSpan(new BackgroundColorSpan(ContactColors.selectedTextColor), val, val + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        nameText.setText(text);

        ImageView typeIcon = holder.typeIcon;
        String userName = contact.getUri().getUser();
        typeIcon.setImageResource(R.drawable.ic_list_contact_xmpp);

        ImageView statusIcon = holder.statusIcon;
        // The icon is chosen from the presence value of the service's online presence.
        XmppPresence presence = VippieApplication.getXmppService().getPresencePair().getOnlinePresence();
        int presenceStatus = presence.getPresence();
        statusIcon.setImageResource(XmppPresence.getStatusIcon(presenceStatus));

        TextView presenceText = holder.presenceText;
        XmppPresence localPresence = VippieApplication.getXmppService().getPresencePair().getOnlinePresence();
        String statusText;
        String description = contact.getDescription();
        int statusValue = localPresence.getPresence();
        // Presence values -1 and 7 show the contact's description; any other value shows the
        // online presence's status text.
        if (statusValue == -1 || statusValue == 7) {
            statusText = description;
        } else {
            statusText = localPresence.getStatus();
        }
        presenceText.setText(statusText);

        return view;
    }

    @Override
    public final boolean applyFilter(String query, boolean isSearch) {
        // Always false, so this item never reports a search match.
        return false;
    }

    @Override
    public final ContactSelectListener getPrimaryActions() {
        return listener;
    }

    @Override
    public final ContactMenuListener getSecondaryActions() {
        return listener;
    }

    public final XmppContact getContact() {
        return contact;
    }

    /**
     * Clearing displayName makes the next getView rebuild it for the new contact. The search query
     * and matches keep their values.
     */
    public final void setContact(XmppContact contact0) {
        displayName = null;
        contact = contact0;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
