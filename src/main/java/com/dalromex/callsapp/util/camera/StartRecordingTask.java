/*
 * Runs on the manager's single-thread executor and holds the manager's lock throughout. It opens
 * the camera, copies the preview size and orientation into the manager, notifies the preview
 * listener, queues capture buffers and starts the preview. On any failure it releases the camera
 * and leaves the manager not recording, so StopRecordingTask finds nothing to stop.
 */
package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.jalvatra.util.Logger;

/**
 * Task starting video recording.
 */
final class StartRecordingTask implements Runnable {

    /**
     * SurfaceHolder.
     */
    final SurfaceHolder holder;

    /**
     * Related camera manager.
     */
    final CameraManager cameraManager;

    /**
     * Camera id.
     */
    final int cameraId;

    /**
     * Creates new instance.
     *
     * @param manager related camera manager
     * @param surfaceHolder camera surface holder
     */
    StartRecordingTask(final CameraManager manager, final SurfaceHolder surfaceHolder, final int cameraId) {
        this.cameraManager = manager;
        this.holder = surfaceHolder;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        synchronized (cameraManager.lock) {
            try {
                // -1 means no preference and uses the accessor's default open.
                if (cameraId != -1) {
                    cameraManager.camera = cameraManager.cameraAccessor.openCamera(cameraId);
                } else {
                    cameraManager.camera = cameraManager.cameraAccessor.openCamera();
                }

                // Read after opening, because openCamera fills these values.
                cameraManager.previewWidth = cameraManager.cameraAccessor.getPreviewWidth();
                cameraManager.previewHeight = cameraManager.cameraAccessor.getPreviewHeight();

                cameraManager.previewOrientation = cameraManager.cameraAccessor.getPreviewRotation((Activity)cameraManager.context, cameraManager.camera, cameraManager.displayRotation);
                cameraManager.updateCameraRotation();
                cameraManager.cameraAccessor.setDisplayOrientation(cameraManager.camera, cameraManager.previewOrientation);
                // Posted before startPreview, so the listener can run before the preview is
                // actually on screen.
                cameraManager.handler.sendEmptyMessage(1);

                // NV21 frames use 12 bits per pixel
                int bufferSize = cameraManager.previewWidth * cameraManager.previewHeight * 12 / 8;
                // Example: 640x480 needs 640 * 480 * 12 / 8 = 460800 bytes per buffer; three
                // buffers let frames be processed while others are filled.
                cameraManager.camera.addCallbackBuffer(new byte[bufferSize]);
                cameraManager.camera.addCallbackBuffer(new byte[bufferSize]);
                cameraManager.camera.addCallbackBuffer(new byte[bufferSize]);
                cameraManager.camera.setPreviewCallbackWithBuffer(new PreviewFrameCallback(cameraManager));
                cameraManager.camera.setPreviewDisplay(holder);
                cameraManager.camera.startPreview();
                // Set last, so the frame callback forwards frames only once the whole setup has
                // succeeded.
                cameraManager.recording = true;
            } catch (final Exception ex) {
                Logger.logException(ex);
                cameraManager.recording = false;
                if (cameraManager.camera != null) {
                    cameraManager.camera.release();
                    cameraManager.camera = null;
                }
            }
        }
    }

}
