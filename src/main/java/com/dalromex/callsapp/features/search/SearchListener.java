/*
 * Callbacks through which a search reports a result list, an error or a refresh request.
 */
package com.dalromex.callsapp.features.search;

import java.util.ArrayList;

public interface SearchListener {

	public abstract void onResults(ArrayList results);

	public abstract void onError();
	
	public abstract void onRefresh();

}
