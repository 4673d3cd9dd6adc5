package com.dalromex.callsapp.widget.viewflow;

/**
 * Told when a ViewFlow moves to another page.
 */
public interface PageChangeListener {
	void onPageChanged(int position);
}
