/*
 * Scrolls the rates view down by the display height minus 100 pixels, e.g. 800 px gives 700, to
 * bring the filled lists into view.
 */
package com.dalromex.callsapp.features.rates;

final class ScrollRunnable implements Runnable {
	
	final RatesActivity activity;
	

	ScrollRunnable(RatesActivity activity) {
		this.activity = activity;		
	}
	
	public final void run() {
			
		int delta = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight()-100;  		
		activity.scrollView.scrollBy(0, delta);
		
	}

}
