package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalvatra.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages camera preview and frame capture for a surface.
 */
public final class CameraManager implements SurfaceHolder.Callback {

    /**
     * Listener used to notify about camera preview starting.
     */
    OnPreviewStartedListener listener;

    /**
     * Camera instance to display a preview.
     */
    Camera camera;

    /**
     * Current preview orientation.
     */
    int previewOrientation = 0;

    /**
     * The rotation offset applied to captured frames, in degrees from 0 to 359.
     */
    private int orientationOffset = 0;

    /**
     * Current device rotation.
     */
    int deviceRotation = 0;

    /**
     * Current display rotation.
     */
    int displayRotation = 0;

    /**
     * Preview width.
     */
    int previewWidth = 4;

    /**
     * Preview height.
     */
    int previewHeight = 3;

    /**
     * Indicator whether camera is currently recording.
     */
    boolean recording;

    /**
     * Preview handler.
     */
    Handler handler = new PreviewHandler(this);

    /**
     * Camera Access.
     */
    CameraAccessor cameraAccessor;

    /**
     * Blocking lock on camera object.
     */
    final Object lock;

    /**
     * Executor for tasks running asynchronously.
     */
    private ExecutorService executor;

    private SurfaceHolder surfaceHolder;
    private OrientationEventListener orientationListener;

    Context context;

    /**
     * Creates new instance.
     *
     * @param context context of this instance
     */
    public CameraManager(final Context context) {
        this.context = context;
        this.lock = new Object();
        executor = Executors.newSingleThreadExecutor();
        cameraAccessor = CameraAccessor.create();

        // The context must be an Activity, otherwise the cast throws. Surface rotation constants
        // are mapped to degrees.
        switch (CameraAccessor.create().getDisplayRotation((Activity)context)) {
            case Surface.ROTATION_0: displayRotation = 0; break;
            case Surface.ROTATION_90: displayRotation = 90; break;
            case Surface.ROTATION_180: displayRotation = 180; break;
            case Surface.ROTATION_270: displayRotation = 270; break;
        }

        // For example, a display rotation of 90 gives an offset of (−90+360)%360 = 270.
        orientationOffset = (-displayRotation + 360) % 360;
        orientationListener = new OrientationListener(this, context);
        if(orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Gets current rotation offset.
     *
     * @return current rotation offset (none if not supported)
     */
    synchronized int getOrientationOffset() {
        // Frames are sent unrotated when the accessor is closed or cannot rotate the preview.
        if (cameraAccessor == null || !cameraAccessor.isPreviewRotated()) {
            return 0;
        }
        return orientationOffset;
    }

    /**
     * Updates camera rotation offset based on current device rotation.
     *
     */
    synchronized void updateCameraRotation() {
        if (cameraAccessor != null) {
            orientationOffset = cameraAccessor.computeRotationOffset(deviceRotation);
        }
    }

    /**
     * Closes and disposes this instance.
     */
    public final void close() {
        Logger.debug("CameraManager.close()");
        // After close, the executor is null, so calling start again throws
        // NullPointerException.
        executor.shutdown();
        if(orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        cameraAccessor = null;
        listener = null;
        executor = null;
    }

    /**
     * Asynchronously starts recording.
     *
     * @param holder surface holder
     * @param cameraId id of camera to be used, -1 if not important
     */
    private void startRecording(final SurfaceHolder holder, final int cameraId) {
        Logger.debug("CameraManager.startRecording()");
        executor.execute(new StartRecordingTask(this, holder, cameraId));
    }

    /**
     * Asynchronously stops recording.
     */
    public final void stopRecording() {
        Logger.debug("CameraManager.stopRecording()");
        if (executor == null) {
            return;
        }
        executor.execute(new StopRecordingTask(this));
    }

    /**
     * Gets current recording state.
     *
     * @return true if currently recording, false otherwise
     */
    public final boolean isRecording() {
        Logger.debug("CameraManager.isRecording():" + String.valueOf(recording));
        synchronized (lock) {
            return recording;
        }
    }

    /**
     * Restarts capture.
     */
    public final void restartRecording() {
        // Stop is queued before start on the single-thread executor, so the camera is released
        // before it is reopened.
        stopRecording();
        // This reopens the same camera id that the accessor last opened.
        startRecording(surfaceHolder, cameraAccessor.getCameraId());
    }

    /**
     * Sets listener used to notify about camera preview starting.
     *
     * @param listener listener to use
     */
    public final void setPreviewListener(final OnPreviewStartedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) { }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        Logger.debug("CameraManager.onsurfaceCreated()");
        surfaceHolder = holder;
        startRecording(holder, -1);
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        Logger.debug("CameraManager.onsurfaceDestroyed()");
        surfaceHolder = null;
        stopRecording();
    }

    public final boolean isRotationSupported() {
        if (cameraAccessor == null) {
            return false;
        } else {
            return cameraAccessor.isRotationSupported();
        }
    }

}
