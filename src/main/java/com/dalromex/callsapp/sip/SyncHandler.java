package com.dalromex.callsapp.sip;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created the manager. Message 0 is the debounced change check and 1 is
 * the delayed verify.
 */
final class SyncHandler extends Handler {
    final SipContactsSyncManager manager;
    
    SyncHandler(final SipContactsSyncManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                this.manager.checkForChanges();
                return;
            }
            case 1: {
                this.manager.verify();
                return;
            }
        }
    }
}
