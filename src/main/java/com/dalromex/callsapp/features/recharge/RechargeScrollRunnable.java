/*
 * Scrolls the recharge view down by the display height minus 100 pixels; a 480 px tall display
 * gives 380 px.
 */
package com.dalromex.callsapp.features.recharge;

final class RechargeScrollRunnable implements Runnable {
	
	final RechargeActivity activity;

	RechargeScrollRunnable(RechargeActivity activity) {
		this.activity = activity;		
	}
	
	public final void run() {
			
		int delta = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight()-100;  		
		activity.scrollView.scrollBy(0, delta);
		
	}

}
