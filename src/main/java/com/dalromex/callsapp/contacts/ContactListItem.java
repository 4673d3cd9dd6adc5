/*
 * Base for a row in the contacts list. Subclasses build the row view from an optional convertView,
 * report whether the row is selectable and whether it matches a filter, and supply the listeners
 * for primary and secondary actions.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ContactListItem {
    public abstract View getView(Context context, LayoutInflater inflater, View convertView, int position);

    public abstract boolean isSelectable();

    public abstract boolean applyFilter(String query, boolean isSearch);

    public abstract ContactSelectListener getPrimaryActions();

    public abstract ContactMenuListener getSecondaryActions();
}
