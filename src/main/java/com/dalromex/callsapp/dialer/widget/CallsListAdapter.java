/*
 * Passes context and rows to CallsListAdapter2 and keeps a back-reference to its owning CallsList.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;

import java.util.List;

final class CallsListAdapter extends CallsListAdapter2
{
    final CallsList callsList;

    CallsListAdapter(CallsList calllist, Context context, List list)
    {
        super(context, list);
        callsList = calllist;
    }
}
