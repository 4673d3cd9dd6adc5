package com.dalromex.callsapp.sip;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

/**
 * An IllegalStateException during binding hands message.obj, as a String, to SipManager's own
 * recovery path. Other failures are only logged.
 */
final class SipManagerHandler extends Handler {
    final SipManager manager;
    
    SipManagerHandler(final SipManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        try {
        	this.manager.bindToService();
        }
        catch (IllegalStateException e) {
        	Logger.info("SipManager bind interrupted: " + e);
            final String message2 = (String)message.obj;
            SipManager.handleServiceAction(this.manager, message2);
        }
        catch (Exception e2) {
        	Logger.notice("SipManager bind error: " + e2);
        }
    }
}
