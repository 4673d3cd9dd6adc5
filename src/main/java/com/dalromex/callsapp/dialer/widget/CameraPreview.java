/*
 * Camera preview surface. It sizes itself as a 4:3 box three eighths of the available width, and
 * it holds the camera manager that feeds it.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalromex.callsapp.util.camera.CameraManager;

public class CameraPreview extends SurfaceView {
    
    private int previewWidth = 0;      // supplied after Layout is rendered
    private int previewHeight = 0;     // supplied after Layout is rendered
    private CameraManager callback;
    
    public CameraPreview(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initSurface();
    }
    
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // if a callback is attached, might not be closed yet
        releaseCallback();
        
        super.onDetachedFromWindow();
    }
    
    private void initSurface() {
        SurfaceHolder holder = getHolder();
        // Marks the surface as receiving buffers pushed from the camera rather than drawn by the
        // view.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are computed on the first measure pass and then kept. Example: an 800x600
        // space gives 300x225; in an 800x100 space 225 exceeds 100, so the height becomes 100 and
        // the width 133.
        if (previewWidth == 0 || previewHeight == 0) {
            int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
            int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
            
            previewWidth = layoutWidth * 3 / 8;
            previewHeight = previewWidth * 3 / 4;
            
            if (previewHeight > layoutHeight) {
                previewHeight = layoutHeight;
                previewWidth = previewHeight * 4 / 3;
            }
        }
        
        setMeasuredDimension(previewWidth, previewHeight);
    }
    
    public final void setCallback(CameraManager callback) {
        this.callback = callback;
        
        // The manager is registered as a surface callback only while it is not recording, but the
        // field keeps the manager either way.
        if (callback != null && !callback.isRecording()) {
            getHolder().addCallback(callback);
        }
    }
    
    public final void releaseCallback() {
        if (callback != null) {
            // Recording is stopped before the reference is dropped, which is why the detach hook
            // calls this method.
            callback.stopRecording();
            callback = null;
        }
    }
}
