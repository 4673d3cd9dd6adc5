/*
 * Delivers the preview-started signal from the camera worker thread to the thread that created the
 * handler, where the manager's listener is called.
 */
package com.dalromex.callsapp.util.camera;

import android.os.Handler;
import android.os.Message;

/**
 * Handles preview notifications.
 */
final class PreviewHandler extends Handler {

    /**
     * Related camera manager.
     */
    final CameraManager cameraManager;

    /**
     * Creates new instance.
     *
     * @param manager related camera manager
     */
    PreviewHandler(final CameraManager manager) {
        this.cameraManager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // What 1 is posted by StartRecordingTask after the camera opens; a null listener, as
            // after close, is skipped.
            case 1: {
                if (cameraManager.listener != null) {
                    cameraManager.listener.onPreviewStarted();
                }
                break;
            }

            default: break;
        }

        super.handleMessage(msg);
    }

}
