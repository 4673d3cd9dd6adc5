package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.hardware.Camera;

import com.dalromex.callsapp.util.DeviceInfo;

/**
 * Base class for accessing camera.
 *
 */
public abstract class CameraAccessor {

    /**
     * Current preview width.
     */
    protected int previewWidth;

    /**
     * Current preview height.
     */
    protected int previewHeight;

    /**
     * Id of camera in use.
     */
    protected int cameraId = 0;

    /**
     * Current preview frame rate.
     */
    protected int previewFrameRate = 0;

    /**
     * Creates new instance.
     */
    protected CameraAccessor() { }

    /**
     * Creates new instance of platform specific implementation.
     *
     * @return instance of platform specific implementation of camera manager
     */
    public static CameraAccessor create() {
        // Version 7 and below use the legacy accessor and version 8 uses the rotating one. Later
        // versions use CameraUtilsApiL9.
        final int sdkVersion = DeviceInfo.getSdkVersion();
        if (sdkVersion <= 7) {
            return new LegacyCameraAccessor();
        } else if (sdkVersion <= 8) {
            return new RotatingCameraAccessor();
        } else {
            return new CameraUtilsApiL9();
        }
    }

    /**
     * Opens camera with default id.
     *
     * @return newly opened camera
     */
    public abstract Camera openCamera();

    /**
     * Opens camera with specified id.
     *
     * @param cameraId id of camera to be opened
     *
     * @return newly opened camera
     */
    @SuppressWarnings("ucd")
    public abstract Camera openCamera(int cameraId);

    /**
     * Gets camera id.
     *
     * @return camera id
     */
    public final int getCameraId() {
        return cameraId;
    }

    /**
     * Gets preview width.
     *
     * @return preview width
     */
    public final int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * Gets preview height.
     *
     * @return preview height
     */
    public final int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Sets rotation of displayed preview.
     *
     * @param camera camera object
     * @param orientation preview orientation to be used (in degrees)
     */
    @SuppressWarnings("ucd")
    public abstract void setDisplayOrientation(Camera camera, int orientation);

    /**
     * Gets display rotation.
     *
     * @param activity context
     *
     * @return display rotation
     */
    @SuppressWarnings("ucd")
    public abstract int getDisplayRotation(Activity activity);

    /**
     * Gets preview rotation.
     *
     * @param activity context
     * @param camera camera
     * @param displayRotation display rotation
     *
     * @return preview rotation
     */
    @SuppressWarnings("ucd")
    public abstract int getPreviewRotation(final Activity activity, final Camera camera, final int displayRotation);

    /**
     * Computes preview rotation taking into account current device rotation.
     *
     * @param deviceRotationAngle rotation angle of device
     *
     * @return computed preview rotation
     */
    public abstract int computeRotationOffset(int deviceRotationAngle);

    /**
     * Gets value indicating whether preview rotation is supported.
     * @return true if preview rotation is supported
     */
    public abstract boolean isPreviewRotated();

    /**
     * Gets value indicating whether setting display rotation is supported.
     * @return true if display rotation is supported
     */
    @SuppressWarnings("ucd")
    public abstract boolean isRotationSupported();

}
