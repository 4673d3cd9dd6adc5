package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.network.CallbackThread;

/**
 * Runs fullUpdate off the caller's thread and passes its boolean result to the callback set with
 * setCallback.
 */
final class FullUpdateThread extends CallbackThread {
    final SipContactsSyncManager manager;
    
    FullUpdateThread(final SipContactsSyncManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        final Boolean result = this.manager.fullUpdate();
        this.callback.onComplete(result);
    }
}
