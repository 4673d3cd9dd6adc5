/*
 * Extends the legacy accessor with real display rotation: it reads the window's current rotation
 * constant and applies a preview orientation in degrees to the camera, inheriting all other
 * behavior.
 */
package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Camera accessor for platforms with display orientation support.
 *
 */
public class RotatingCameraAccessor extends LegacyCameraAccessor {

    /**
     * Creates new instance.
     */
    public RotatingCameraAccessor() {
        super();
    }

    @Override
    public final void setDisplayOrientation(final Camera camera, final int orientation) {
        camera.setDisplayOrientation(orientation);
    }

    @Override
    public final int getDisplayRotation(final Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

}
