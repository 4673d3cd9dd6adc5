package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.network.BooleanCallback;

/**
 * Sets ready from the full update's result and notifies listeners only on success.
 */
final class SyncReadyCallback implements BooleanCallback {
    final SipContactsSyncManager manager;
    
    SyncReadyCallback(final SipContactsSyncManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onComplete(final Boolean ready) {
        this.manager.ready = ready;
        if (this.manager.ready) {
        	this.manager.notifySynced();
        }
    }
}
