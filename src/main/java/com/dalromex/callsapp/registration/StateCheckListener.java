package com.dalromex.callsapp.registration;

/**
 * Receives the result of a registration state check.
 */
public interface StateCheckListener {
    /**
     * udid is the device id the check was made for.
     */
    void onStateResult(String udid, RegistrationState result);
}
