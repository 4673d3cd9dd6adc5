/*
 * Handles a tap on a CallsList row by fetching the entry at the tapped position from its calls
 * list and checking whether a listener is set.
 */
package com.dalromex.callsapp.dialer.widget;

import android.view.View;
import android.widget.AdapterView;

final class CallsListItemClickListener implements AdapterView.OnItemClickListener
{
    final CallsList callsList;

    CallsListItemClickListener(CallsList calllist)
    {
        callsList = calllist;
    }

    public final void onItemClick(AdapterView adapterview, View view, int index, long id)
    {
        callsList.calls.get(index);
        if(callsList.listener != null)
        {
           int selectedCount = callsList.calls.size(); 
        }
    }
}
