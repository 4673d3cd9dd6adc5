package com.dalromex.callsapp.features.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalromex.callsapp.VippieApplication;

/**
 * Message 1 carries a user id as a String and fetches that user's avatar; message 2 asks the UI to
 * refresh.
 */
final class SearchMessageHandler extends Handler {

	final SearchController controller;
	
	SearchMessageHandler(SearchController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1:
	        	String vippieId = (String) msg.obj;
        		// Every id resets a single 1s refresh timer, so a burst of ids causes one refresh
        		// 1s after the last id.
        		VippieApplication.getSipManager().getFeatureManager().checkFoundAvatar(vippieId);
        		// remove older pending refresh messages
        		controller.handler.removeMessages(2);
        		// add refresh message with 1s delay
        		controller.handler.sendEmptyMessageDelayed(2, 1000);
	        	break;
	        case 2:
	        	// refresh results
	        	controller.listener.onRefresh();
	        	break;
        }
	}

}
