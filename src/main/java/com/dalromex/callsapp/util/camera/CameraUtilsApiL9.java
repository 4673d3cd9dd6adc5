/*
 * Opens an Android camera through the legacy Camera API, sets its preview size and frame rate
 * close to the account's video settings, and turns display rotation into preview and capture
 * angles. openCamera picks a camera index and stores it in the inherited cameraId. configureCamera
 * then has configurePreview fill the inherited previewWidth, previewHeight and previewFrameRate,
 * and applies them. Each rotation method reads CameraInfo for the stored cameraId, not for the
 * Camera or id it is given, so an open call must have set that index first.
 */
package com.dalromex.callsapp.util.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.Surface;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.config.VideoSize;
import com.jalvatra.util.Logger;

import java.util.List;

public final class CameraUtilsApiL9 extends RotatingCameraAccessor {
    /**
     * Read once at construction from the tablet video setting; when true, computeRotationOffset
     * shifts the front camera difference by a further 180 degrees.
     */
    private boolean isTablet;

	public CameraUtilsApiL9() {
        super();
        isTablet = VippieApplication.getSettings().isVideoTabletFixEnabled();
        Logger.info("CameraUtilsApiL9: isTablet: " + isTablet);
	}

    @Override
    public final Camera openCamera() {
        // A front-facing camera is searched for only when the mode value is 2; any other mode uses
        // index 0. The loop keeps the last front-facing index it finds, and if there is none,
        // cameraId keeps whatever value it already held.
        if (VippieApplication.getSettings().getVideoFrontCameraMode() == 2) {
            CameraInfo info = new CameraInfo();
            final int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
        } else {
            cameraId = 0;
        }

        return configureCamera(Camera.open(cameraId));
    }

	@Override
	public final Camera openCamera(int cameraId) {
		// Opens the camera after the given index and wraps round: with 2 cameras, passing 0 opens
		// 1 and passing 1 opens 0, while -1 opens 0.
		this.cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		
	    return configureCamera(Camera.open(this.cameraId));
	}

    @Override
    public final boolean isRotationSupported() {
        // Switching cameras is offered only when the device reports more than one camera.
        return (Camera.getNumberOfCameras() > 1);
    }

	/**
	 * Applies the NV21 format plus the size and rate that configurePreview chose. A
	 * RuntimeException from reading or applying parameters releases the camera before it is
	 * rethrown, so a failed setup does not leave the device open.
	 */
	private Camera configureCamera(Camera camera) {
    	try {
    	Camera.Parameters parameters = camera.getParameters();
        configurePreview(parameters);

   		parameters.setPreviewFormat(ImageFormat.NV21);
   		parameters.setPreviewSize(previewWidth, previewHeight);
   		parameters.setPreviewFrameRate(previewFrameRate);

   		camera.setParameters(parameters);
    	} catch (RuntimeException e) {
    		camera.release();
    		throw e;
    	}
   		return camera;
	}

	@Override
	protected final void configurePreview(Parameters parameters) {
        final AccountInfo settings = VippieApplication.getSettings();
   		final VideoSize standardResolution = settings.getVideoSize();
        final int standardFps = settings.getVideoFps();
		final List<Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
		// Supported sizes may come in either order, so comparing the first and last widths decides
		// whether the scan runs forward or backward, starting from the small end. The first size
		// whose height reaches the configured height wins: heights 240, 480 and 720 with a wanted
		// 360 pick 480. If no size is tall enough, the preview fields keep their earlier values.
		boolean ascending = sizes.get(0).width < sizes.get(sizes.size() - 1).width;
		for (int i = 0; i < sizes.size(); i++) {
			int pos = ascending ? i : sizes.size() - i - 1;
			if (standardResolution.height <= sizes.get(pos).height) {
				previewWidth = sizes.get(pos).width;
				previewHeight = sizes.get(pos).height;
				break;
			}
		}
        } else {
            previewWidth = standardResolution.width;
            previewHeight = standardResolution.height;
        }

		List<Integer> fpsRanges = parameters.getSupportedPreviewFrameRates();
        if (fpsRanges != null) {
            // With fewer than two reported rates, the configured rate is used directly and the
            // method returns early, which skips the debug log.
            if (fpsRanges.size() < 2) {
                previewFrameRate = standardFps;
                return;
            }

            boolean ascending = fpsRanges.get(0) < fpsRanges.get(fpsRanges.size() - 1);
		
            for (int i = 0; i < fpsRanges.size(); i++) {
                int pos = ascending ? i : fpsRanges.size() - i - 1;
                // A rate one below the target still qualifies, so a wanted 15 fps on the ascending
                // list 10, 14, 30 stops at 14.
                if ((standardFps - 1) <= fpsRanges.get(pos)) {
                    previewFrameRate = fpsRanges.get(pos);
                    break;
                }
            }

            // The configured rate fills in only when no rate matched and the field held no earlier
            // nonzero value.
            if (previewFrameRate == 0) {
                previewFrameRate = standardFps;
            }
        } else {
            previewFrameRate = standardFps;
        }

        Logger.debug("Camera parameters: " + previewWidth + "x" + previewHeight + " " + previewFrameRate  + " fps");
	}

	@Override
	public final int readCameraId(Camera camera) {
		return cameraId;
	}

    /**
     * Turns the display rotation into the clockwise preview angle. Front camera, sensor 270,
     * display 90: (360 - (360 % 360)) % 360 = 0. Back camera, sensor 90, display 90: (90 - 90 +
     * 360) % 360 = 0. The flip setting adds 180 to the display angle for the front camera only,
     * which makes the first example (360 - 540 % 360) % 360 = 180.
     */
    @Override
    public final int getPreviewRotation(Activity activity, Camera camera, int cameraId) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
        }

        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            if (VippieApplication.getSettings().isVideoPreviewFlipFixEnabled()) {
                degrees = (degrees + 180) % 360;
            }
            return (360 - ((degrees + info.orientation) % 360)) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Mounting angle of the sensor for the stored camera index; the camera argument is not read.
     */
    @Override
    public final int getCameraOrientation(Camera camera) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        return info.orientation;
    }

    @Override
    public final boolean isPreviewRotated() {
        return true;
    }

    /**
     * Rotation between sensor and display for frames. The back camera adds the two angles, so
     * sensor 90 with display 270 gives 0. The front camera subtracts them, so sensor 270 with
     * display 90 gives 180, or 0 with the tablet setting.
     */
    @Override
    public final int computeRotationOffset(int displayOrientation) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            int diff = info.orientation - displayOrientation;
            diff = isTablet ? diff - 180 : diff;
            // A negative difference counts from 360, so -90 becomes 270; the reversed branch can
            // still return a negative value, for example 90 - 180 = -90.
            int offset = (diff % 360 + 360) % 360;
            if (VippieApplication.getSettings().isVideoPreviewFlipFixEnabled()) {
                offset = (offset - 180) % 360;
            }
            return offset;
		} else {
            return (info.orientation + displayOrientation + 360) % 360;
		}
    }
}
