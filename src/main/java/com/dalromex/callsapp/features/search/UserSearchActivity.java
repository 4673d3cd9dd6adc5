/*
 * Search screen. onCreate wires up the text box, button, result list and adapter, fills the box
 * from the "query" intent extra, and builds a SearchController whose listener posts UI updates
 * back through this activity's handler. onDestroy quits the controller's looper.
 */
package com.dalromex.callsapp.features.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

public class UserSearchActivity extends VippieActivity {

	/**
	 * Built in a field initializer, so it binds to the thread that constructs the activity.
	 * SearchUiListener posts all of its UI work here.
	 */
	Handler handler = new SearchActivityHandler(this);
	
	/**
	 * Set to the activity itself in onCreate; ErrorToast reads it to show its toast.
	 */
	Context context;
	
	SearchController searchController;
	
	EditText searchText;
	private TextView messageView;
	private ListView resultsList;
	private ImageButton searchButton;
	SearchResultAdapter resultsAdapter;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // store context
        this.context = this;
        
        // set layout for activity
        this.setContentView(R.layout.search_activity);
        
        // find view references
        searchText = (EditText) findViewById(R.id.search_text);
        messageView = (TextView) findViewById(R.id.search_msg);
        resultsList = (ListView) findViewById(R.id.search_results_list);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        // A missing extra gives null, which leaves the box empty. Nothing here starts a search
        // until the button is tapped.
        searchText.setText(getIntent().getStringExtra("query"));
        
        // create results adapter and assign it to list
        resultsAdapter = new SearchResultAdapter(this.getApplicationContext());
        resultsList.setAdapter(resultsAdapter);
        
        // create search controller
        SearchListener listener = new SearchUiListener(this);
        // The click listener reads searchController on every tap, so it must be set before any tap
        // arrives.
        searchController = new SearchController(listener);
        
		// add click listener to search button
		searchButton.setOnClickListener(new SearchClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
    	// Quitting the controller's looper stops any pending avatar and refresh messages for this
    	// screen.
    	super.onDestroy();
    	// shut down search controller
    	searchController.shutdown();
    }
}
