package com.dalromex.callsapp.util.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Listens to device rotation changes and updates orientation offset and preview accordingly.
 */
final class OrientationListener extends OrientationEventListener {

    /**
     * Related camera manager.
     */
    final CameraManager cameraManager;

    /**
     * Creates new instance.
     *
     * @param manager related camera manager
     * @param context context
     */
    OrientationListener(final CameraManager manager, final Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.cameraManager = manager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Orientations outside the three windows keep the previous rotation. Upside-down, around
        // 180, is never selected.
        int rot = cameraManager.deviceRotation;
        // Negative values mean the device is flat and its orientation is unknown, so they are
        // ignored.
        if (orientation >= 0) {
            if ((orientation > 345 || orientation < 15)) {
                rot = 0;
            } else if ((orientation > 75) && (orientation < 105)) {
                rot = 90;
            } else if ((orientation > 255) && (orientation < 285)) {
                rot = 270;
            }
            if (rot != cameraManager.deviceRotation) {
                cameraManager.deviceRotation = rot;
                cameraManager.updateCameraRotation();
            }
        }
    }

}
