package com.dalromex.callsapp.util;

/**
 * Used to notify of registration due.
 *
 */
public interface RegistrationListener {

    /**
     * Called on registration due. 
     * 
     * @param forceUnregister true if known registration (if any) shall be unregistered immediately.
     */
    void onRegistrationDue(boolean forceUnregister);

}
