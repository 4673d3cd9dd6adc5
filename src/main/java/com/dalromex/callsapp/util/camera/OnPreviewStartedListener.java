package com.dalromex.callsapp.util.camera;

/**
 * Listener used to notify about camera preview starting.
 *
 */
public interface OnPreviewStartedListener {

    /**
     * Called when preview started.
     */
    void onPreviewStarted();

}
