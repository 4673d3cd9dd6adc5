/*
 * Callback interface that receives one boolean result through onResult.
 */
package com.dalromex.callsapp;

public interface BooleanCallback {
    void onResult(boolean result);
}
