/*
 * Stops and releases the manager's camera under the same lock as StartRecordingTask, so a stop
 * waits for a start in progress.
 */
package com.dalromex.callsapp.util.camera;

/**
 * Task stopping video stream recording.
 */
final class StopRecordingTask implements Runnable {

    /**
     * Related camera manager.
     */
    final CameraManager cameraManager;

    /**
     * Creates new instance.
     *
     * @param manager related camera manager
     */
    StopRecordingTask(final CameraManager manager) {
        this.cameraManager = manager;
    }

    @Override
    public void run() {
        synchronized (cameraManager.lock) {
            if (cameraManager.camera != null) {
                cameraManager.camera.stopPreview();
                // Callbacks are cleared before release, so no frame reaches a released camera.
                cameraManager.camera.setErrorCallback(null);
                cameraManager.camera.setPreviewCallback(null);
                cameraManager.camera.setPreviewCallbackWithBuffer(null);
                cameraManager.camera.release();
                cameraManager.camera = null;
            }
            // Cleared even when no camera is open.
            cameraManager.recording = false;
        }
    }

}
