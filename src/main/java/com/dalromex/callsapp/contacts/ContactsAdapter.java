/*
 * List adapter for the contacts screen. It holds the full item array plus a separate array of
 * items kept by the current text filter. setItems replaces the data and clears any filter. filter
 * narrows the visible rows. filteredCount is -1 when no filter is active, and getCount and getItem
 * then read the full array instead. Each item draws its own row. View types are the item classes,
 * indexed in registration order.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ContactsAdapter extends BaseAdapter 
{
    private Context context;
    private LayoutInflater inflater;

    private ContactListItem[] items;
    /**
     * Sized to the full item count in setItems, so filteredCount can never run past its end. Slots
     * beyond filteredCount may hold stale items or null.
     */
    private ContactListItem[] filteredItems;
    /**
     * -1 means unfiltered; 0 or more is the number of valid leading entries in filteredItems.
     */
    private int filteredCount;
    /**
     * Last non-empty filter text applied; it lets a longer filter narrow the previous results
     * instead of rescanning everything.
     */
    private String filter;

    private boolean matchContains = false;
    
    /**
     * When true, getView calls isSelectable on each item before drawing it.
     */
    protected boolean refreshOnBind = false;
    
    private final List<Class> viewTypes;

    {
        this.viewTypes = new ArrayList<Class>(10);
    }
    
    /**
     * Passed to every item's getView; the adapter itself does not cap getCount with it.
     */
    private int maxCount = Integer.MAX_VALUE;
    
    public ContactsAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every item class must be registered before its rows are drawn, or getItemViewType throws. A
     * ListView also expects at least one view type.
     */
    public final void registerViewType(final Class type) {
        if (this.viewTypes.contains(type))
            return; // already registered!
        this.viewTypes.add(type);
    }

    @Override
    public final int getCount() {
        return this.filteredCount >= 0 ? this.filteredCount : (this.items != null ? this.items.length : 0);
    }

    @Override
    public final Object getItem(final int position) {
        return getItemAt(position);
    }

    private ContactListItem getItemAt(final int position) {
        return this.filteredCount >= 0 ? this.filteredItems[position] : (this.items != null ? this.items[position] : null);
    }

    @Override
    public final int getViewTypeCount() {
        return this.viewTypes.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        final ContactListItem item = getItemAt(position);
        // The type id is the class's position in viewTypes, so ids stay stable only if types are
        // registered in the same order each time.
        final int result = this.viewTypes.indexOf(item.getClass());
        if (result < 0)
            throw new IllegalStateException(String.format("Type not registered! %s", item.getClass()));
        return result;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final ContactListItem item = (ContactListItem)this.getItem(position);
        
        if (refreshOnBind)
        {
        	//Update selectable
        	item.isSelectable();
        }
        return item.getView(this.context, this.inflater, convertView, maxCount);
    }

    public final void setMaxItems(final int count) {
    	this.maxCount = count;
    }
    
    /**
     * Any active filter is dropped: filteredCount returns to -1 and the new array is shown in full
     * until filter is called again.
     */
    public final void setItems(final ContactListItem[] items)
    {
        this.filteredItems = new ContactListItem[(items != null ? items.length : 0)];
        this.filteredCount = -1;
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * The branches test for an empty filter and matchContains, in that order. An empty filter
     * without matchContains clears filtering. An empty filter with matchContains rescans every
     * item. A non-empty filter either narrows the previous results or rescans everything.
     */
    public final void filter(final String filter)
    {    	
    	// order is important
        if (isEmpty(filter) && this.filteredItems != null && !this.matchContains)
        {
            // filter unset
            this.filteredCount = -1;
            this.filter = null;
            
            // Each item is told about the empty filter, presumably so it can reset any per-item
            // filter state. Null slots are skipped because the array may not be fully filled.
            for (final ContactListItem item : this.filteredItems) {
            	if (item != null)
            		item.applyFilter(filter, this.matchContains);
            }
        }
        else if (isEmpty(filter) && this.filteredItems != null && this.matchContains)
        {
        	if (this.items == null)
        		return;
        	
        	final ContactListItem[] source = this.items;
            final int size = this.items.length;
             
            this.filter = filter;
            this.filteredCount = 0;
            for (int i = 0; i < size; i++)
            {
                final ContactListItem item = source[i];

                // With matchContains, even an empty filter asks each item whether it still
                // matches, so some items may be hidden.
                if (item.applyFilter(filter, this.matchContains))
                	this.filteredItems[this.filteredCount++] = item;
            }
        }
        else
        {
            // filter below items filtered with previous
        	ContactListItem[] source;
            int size;
            
            // Narrowing is valid only when the new text extends the previous one. For example,
            // "jo" then "joh" rescans the "jo" results only, while "jo" then "ja", or a shorter
            // text, rescans all items.
            if (this.filter != null && this.filteredCount >= 0 && this.filter.length() < filter.length() && filter.startsWith(this.filter))
            {
                source = this.filteredItems;
                size = this.filteredCount;                
            }
            else
            {
            	if (this.items == null)
            		return;
            	
                source = this.items;
                size = this.items.length;
            }
            
            this.filter = filter;
            this.filteredCount = 0;
            // When source is filteredItems itself, the write index never passes the read index i,
            // so compacting in place does not overwrite unread entries.
            for (int i = 0; i < size; i++)
            {
                final ContactListItem item = source[i];

                if (item.applyFilter(filter, this.matchContains))
                	this.filteredItems[this.filteredCount++] = item;
            }
        }
        
        this.notifyDataSetChanged();
    }

    public final String getFilter() {
    	return this.filter;
    }
    
    public final void setMatchContains(final boolean enable) {
    	this.matchContains = enable;
    }
    
    public final boolean isMatchContains() {
    	return this.matchContains;
    }
    
    private static boolean isEmpty(final String filter) {
        return filter == null || filter.length() == 0;
    }
    
    /**
     * Walks the full, unfiltered item array and stops at the first item the predicate accepts.
     */
    public final void forEachUntil(final ContactPredicate p) {
    	if (this.items != null) {
	    	final ContactListItem[] source = this.items;
	        final int size = this.items.length;
	         
	        for (int i = 0; i < size; i++) {
                final ContactListItem item = source[i];
                if (p.accept(item))
                	return;
	        }
    	}
    }
    
    /**
     * After this call getView would pass a null context and inflater to the items, so call it only
     * when the list no longer draws rows.
     */
    public final void release() {
    	this.context = null;
    	this.inflater = null;
    }

	public final void enableRefreshOnBind() {
		this.refreshOnBind = true;
		
	}
}
