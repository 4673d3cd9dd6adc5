/*
 * Receives each preview frame buffer and, while the manager is recording, passes it to PJSIPVideo
 * with the preview size and orientation offset, then hands the buffer back to the camera.
 */
package com.dalromex.callsapp.util.camera;

import android.hardware.Camera;

import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.util.Logger;

/**
 * Frame capture callback.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

    /**
     * Related camera manager.
     */
    final CameraManager cameraManager;

    /**
     * Creates new instance.
     *
     * @param manager related camera manager
     */
    PreviewFrameCallback(final CameraManager manager) {
        this.cameraManager = manager;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (cameraManager.recording) {
            try {
                PJSIPVideo.onFrameCaptured(data, cameraManager.previewWidth, cameraManager.previewHeight, cameraManager.getOrientationOffset());
            } catch (final Exception ex) {
                Logger.logException(ex);
            }
        }
        // Returned even when not recording; without it the three queued buffers would run out and
        // frame callbacks would stop.
        camera.addCallbackBuffer(data);
    }

}
