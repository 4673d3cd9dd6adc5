/*
 * List view of the calls in progress. Its adapter receives this view's calls list, and its item
 * click listener refers back to this view.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;

import java.util.LinkedList;
import java.util.List;

public class CallsList extends LinearLayout {

    private ListView listView;
    private CallsListAdapter2 adapter;
    private Call activeCall;
    
    List calls;
    ContentMarker listener;
    
    public CallsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.calling_calls_list, this);
        
        // The list is created in the constructor, so it already exists when onFinishInflate passes
        // it to the adapter.
        calls = new LinkedList();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        listView = (ListView) findViewById(R.id.calls_list_list);
        adapter = new CallsListAdapter(this, getContext(), calls);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CallsListItemClickListener(this));
        
        // Hands the adapter the call it should mark as the current one.
        adapter.setCurrentCall(activeCall);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // The list view is unhooked before it is dropped. It is not null-checked, so detaching
        // relies on onFinishInflate having run first.
        listView.setOnItemClickListener(null);
        listView.setAdapter(null);
        listView = null;
        
        if (adapter != null) {
            adapter.detachContext();
            adapter = null;
        }
    }
}
