/*
 * Opens the camera through the single-camera Camera.open call and picks a supported preview size
 * and frame rate close to the account's video settings. It chooses the main or front camera
 * through the vendor camera-id parameter. The caller reads the preview fields back after
 * openCamera returns. There is no rotation support here: display rotation, rotation offset and the
 * support flags are fixed, and only getPreviewRotation computes a value, from the camera id.
 */
package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.util.List;

/**
 * Camera accessor for legacy platforms without preview rotation support.
 */
public class LegacyCameraAccessor extends CameraAccessor {

    /**
     * Creates new instance.
     */
    public LegacyCameraAccessor() {
        super();
    }

    @Override
    public Camera openCamera() {
        // Reset on each open, so both a failed front-camera attempt and the default case report
        // the main camera.
        cameraId = 1;
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        configurePreview(parameters);
        // NV21 is the format whose frame size StartRecordingTask assumes when allocating buffers.
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFrameRate(previewFrameRate);

        // camera-id 2 selects the front camera, 1 the main one
        if (VippieApplication.getSettings().getVideoFrontCameraMode() == 2) {
            try {
                parameters.set("camera-id", 2);
                camera.setParameters(parameters);
                parameters = camera.getParameters();
                // The device may accept the parameter yet not keep it; reading it back detects
                // that and forces the fallback to the main camera.
                if (parameters.getInt("camera-id") != 2) {
                    throw new Exception();
                }
                cameraId = 2;
                Logger.debug("CameraPreview: Using front camera!");
            } catch (final Exception ex) {
                parameters.set("camera-id", 1);
                camera.setParameters(parameters);
                cameraId = 1;
                Logger.debug("CameraPreview: Using main camera!");
            }
        } else {
            // Modes other than front apply camera id 1.
            parameters.set("camera-id", cameraId);
            camera.setParameters(parameters);
        }
        return camera;
    }

    @Override
    public Camera openCamera(final int cameraId) {
        // The requested id is ignored; the choice follows the front-camera setting.
        return openCamera();
    }

    /**
     * Configures preview.
     *
     * @param parameters camera parameters
     */
    protected void configurePreview(final Camera.Parameters parameters) {
        final AccountInfo settings = VippieApplication.getSettings();
        final com.jalvatra.config.VideoSize size = settings.getVideoSize();
        final int fps = settings.getVideoFps();

        final List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        if (sizeList != null) {
            // Lists may be ascending or descending; j walks them smallest-first either way.
            final boolean ascend = sizeList.get(0).width < sizeList.get(sizeList.size() - 1).width;
            for (int i = 0; i < sizeList.size(); i++) {
                int j;
                if (ascend) {
                    j = i;
                } else {
                    j = sizeList.size() - i - 1;
                }

                // Takes the smallest supported size at least as wide as configured. Example:
                // setting 320 with sizes 640, 320, 176 gives 320. If none is wide enough, the
                // previous preview size is kept.
                if (size.width <= sizeList.get(j).width) {
                    previewWidth = sizeList.get(j).width;
                    previewHeight = sizeList.get(j).height;
                    break;
                }
            }
        } else {
            previewWidth = size.width;
            previewHeight = size.height;
        }

        final List<Integer> fpsList = parameters.getSupportedPreviewFrameRates();
        if (fpsList != null) {
            // With zero or one supported rate, the configured fps is used as is.
            if (fpsList.size() < 2) {
                previewFrameRate = fps;
                return;
            }

            final boolean ascend = fpsList.get(0) < fpsList.get(fpsList.size() - 1);
            for (int i = 0; i < fpsList.size(); i++) {
                int j;
                if (ascend) {
                    j = i;
                } else {
                    j = fpsList.size() - i - 1;
                }

                // Takes the smallest rate of at least fps minus one. Example: fps 15 with rates 7,
                // 14, 30 gives 14.
                if (fps - 1 <= fpsList.get(j)) {
                    previewFrameRate = fpsList.get(j);
                    break;
                }
            }

            // If nothing matched and there is no earlier value, the configured fps is used.
            if (previewFrameRate == 0) {
                previewFrameRate = fps;
            }
        } else {
            previewFrameRate = fps;
        }

        Logger.info("Camera parameters: " + previewWidth + "x" + previewHeight + " " + previewFrameRate + " fps");
    }

    @Override
    public void setDisplayOrientation(final Camera camera, final int orientation) { }

    /**
     * Reads camera id.
     *
     * @param camera camera object
     *
     * @return camera id
     */
    public int readCameraId(final Camera camera) {
        try {
            final Camera.Parameters params = camera.getParameters();
            return params.getInt("camera-id");
        } catch (final Exception ex) {
            // Falls back to the main camera id when the parameter cannot be read.
            return 1;
        }
    }

    /**
     * Gets camera orientation.
     *
     * @param camera camera to be asked for orientation
     *
     * @return camera orientation
     */
    public int getCameraOrientation(final Camera camera) {
        int rotation = 0;
        final int camId = readCameraId(camera);
        // The main camera maps to 90 degrees, the front camera to 270, anything else to 0.
        switch (camId) {
            case 1: {
                rotation = 90;
                break;
            }

            case 2: {
                rotation = 270;
                break;
            }

            default:  break;
        }
        return rotation;
    }

    @Override
    public int getDisplayRotation(final Activity activity) {
        // Always reports rotation 0, so the manager treats the display as unrotated.
        return 0;
    }

    @Override
    public int getPreviewRotation(final Activity activity, final Camera camera, final int displayRotation) {
        // Example: camera 1 (90) with display rotation 270 gives (90 - 270 + 360) % 360 = 180.
        return (getCameraOrientation(camera) - displayRotation + 360) % 360;
    }

    @Override
    public boolean isPreviewRotated() {
        // False makes CameraManager.getOrientationOffset return 0, so captured frames are sent
        // unrotated.
        return false;
    }

    @Override
    public int computeRotationOffset(int deviceRotationAngle) {
        return 0;
    }

    @Override
    public boolean isRotationSupported() {
        return false;
    }

}
