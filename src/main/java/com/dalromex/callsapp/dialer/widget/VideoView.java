/*
 * SurfaceView that paints remote video frames delivered through a render listener registered with
 * PJSIPVideo in surfaceCreated and cleared in release. drawFrame centres each frame, rotates it by
 * the applyRotation value combined with the display rotation, and scales it to fit the surface.
 * The same method measures gaps between frames to report stalls and recoveries to a
 * VideoStallListener. lock guards the surface size, rotation and scale, which applyRotation and
 * surfaceChanged change while frames are being drawn.
 */
package com.dalromex.callsapp.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalromex.callsapp.util.camera.CameraAccessor;
import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.util.Logger;

public class VideoView extends SurfaceView implements android.view.SurfaceHolder.Callback
{
    private SurfaceHolder surfaceHolder;
    private boolean stopped;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float scale;
    private boolean scaleDirty;
    private int frameWidth;
    private int frameHeight;
    private int frameData[];
    private Rect clipRect;
    private int rotation;
    private OrientationEventListener orientationListener;
    private int defaultRotation;
    int unusedCounter;
    private VideoStallListener frameListener;
    /**
     * Set when a stall was reported or resetTimeout ran; the next drawn frame clears it and calls
     * onResumed.
     */
    private boolean timeoutPending;
    private long lastFrameTime;
    private final Object lock;

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scale = 1.0F;
        unusedCounter = 0;
        timeoutPending = false;
        lastFrameTime = 0;
        lock = new Object();
        initOrientation();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scale = 1.0F;
        unusedCounter = 0;
        timeoutPending = false;
        lastFrameTime = 0;
        lock = new Object();
        if(!isInEditMode())
        {
            initOrientation();
        }
    }

    private void initOrientation()
    {
        getHolder().addCallback(this);
        orientationListener = new OrientationListener(this, getContext());
        if (orientationListener.canDetectOrientation())
        {
            orientationListener.enable();
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        surfaceHolder = surfaceholder;
        if (orientationListener == null)
        {
            orientationListener = new OrientationListener(this, getContext());
            if (orientationListener.canDetectOrientation())
            {
                orientationListener.enable();
            }
        }
        drawBlackFrame();
        // Display rotation indices 0 to 3 become 0, 90, 180 and 270 degrees; any other value falls
        // back to 0.
        switch (CameraAccessor.create().getDisplayRotation((Activity) getContext()))
        {
            case 0:
                defaultRotation = 0;
                break;

            case 1:
                defaultRotation = 90;
                break;

            case 2:
                defaultRotation = 180;
                break;

            case 3:
                defaultRotation = 270;
                break;

            default:
                defaultRotation = 0;
                break;
        }
        Logger.debug((new StringBuilder()).append("VideoView: default rotation: ").append(defaultRotation).toString());
        applyRotation(0);
        paint = new Paint();
        paint.setColor(-1);
        // Clearing stopped re-enables drawFrame after an earlier release, and scaleDirty false
        // makes the first frame recompute scale.
        stopped = false;
        scaleDirty = false;
        PJSIPVideo.setVideoRenderListener(new VideoFrameListener(this));
    }

    private void drawBlackFrame()
    {
        if(surfaceHolder != null)
        {
            Canvas canvas = surfaceHolder.lockCanvas(null);
            if(canvas != null)
            {
                canvas.drawRGB(0, 0, 0);
                canvas.save();
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
        // Arguments are format, width and height; the size is stored under lock so a draw never
        // sees a half-updated size and scale.
        synchronized (lock)
        {
            viewWidth = j;
            viewHeight = k;
            computeScale();
        }
        drawBlackFrame();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        release();
    }

    /**
     * Shared by surfaceDestroyed and VideoContent: stopped makes later drawFrame calls return at
     * once, and all frame state is dropped under lock; stopped goes false again only in
     * surfaceCreated.
     */
    public final void release()
    {
        synchronized (lock)
        {
            stopped = true;
            frameWidth = 0;
            frameHeight = 0;
            frameData = null;
            clipRect = null;
            surfaceHolder = null;
            paint = null;
            if (orientationListener != null)
            {
                orientationListener.disable();
            }
            orientationListener = null;
            PJSIPVideo.setVideoRenderListener(null);
        }
    }

    public final void applyRotation(int i)
    {
        synchronized (lock)
        {
            // Java % keeps the sign, so the result lies between -359 and 0. Example: i 90 with
            // defaultRotation 90 gives -180; i 90 with 270 gives -360 % 360 = 0.
            rotation = (-i - defaultRotation) % 360;
            Logger.debug((new StringBuilder()).append("VideoView: new rotation: ").append(i).append(" calculated rotation: ").append(rotation).toString());
            computeScale();
        }
    }

    /**
     * Fits the frame to the view, swapping the view's sides when rotation is not a multiple of
     * 180: width is matched first, then height if the scaled height overflows. Example: 1080x1920
     * view, rotation -90, 640x480 frame: 1920/640 = 3, but 480*3 = 1440 exceeds 1080, so scale
     * becomes 1080/480 = 2.25. With frameWidth 0 the float division yields infinity rather than
     * throwing.
     */
    private void computeScale()
    {
        boolean landscapeMode = rotation % 180 == 0;
        int destinationWidth = landscapeMode ? viewWidth : viewHeight;
        int destinationHeight = landscapeMode ? viewHeight : viewWidth;
        scale = (1.0F * (float) destinationWidth) / (float) frameWidth;
        if((destinationHeight - (int)(scale * (float)frameHeight)) < 0)
        {
            scale = (1.0F * (float) destinationHeight) / (float) frameHeight;
        }
        // true records that scale matches the current sizes; drawFrame recomputes only while it is
        // false.
        scaleDirty = true;
    }

    public final void drawFrame(VideoFrame videoframe)
    {
        android.graphics.Canvas canvas = null;
        if (stopped)
            return;

        if (timeoutPending)
        {
            timeoutPending = false;
            if (frameListener != null)
            {
                frameListener.onResumed();
            }
        }
        long l = System.currentTimeMillis();
        // A stall is noticed only when a frame arrives more than 5000 ms after the last one:
        // frames at 1000 and 7000 raise onStalled on the second, and the frame after that raises
        // onResumed.
        if (l - lastFrameTime > 5000L)
        {
            if (frameListener != null)
            {
                frameListener.onStalled();
            }
            timeoutPending = true;
        }
        lastFrameTime = l;
        try
        {
            // A size change marks the scale stale so it is recomputed for the new frame size.
            if (frameWidth != videoframe.width || frameHeight != videoframe.height)
            {
                frameWidth = videoframe.width;
                frameHeight = videoframe.height;
                scaleDirty = false;
            }
            if (!scaleDirty)
            {
                computeScale();
            }
            frameData = videoframe.pixels;
            canvas = surfaceHolder.lockCanvas(null);
            if (canvas != null)
            {
                synchronized (lock)
                {
                    // Clearing to black first hides whatever area the scaled frame leaves
                    // uncovered.
                    canvas.drawRGB(0, 0, 0);
                    canvas.save();
                    // Translating to the centre and drawing at minus half the frame size keeps the
                    // frame centred on the rotation and scale origin.
                    canvas.translate(viewWidth / 2, viewHeight / 2);
                    if (rotation != 0)
                    {
                        canvas.rotate(rotation, 0.0F, 0.0F);
                    }
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(frameData, 0, frameWidth, -frameWidth / 2, -frameHeight / 2, frameWidth, frameHeight, false, null);
                    canvas.restore();
                    if (clipRect != null)
                    {
                        canvas.drawRect(clipRect, paint);
                    }
                }
                frameData = null;
            }
        }
        catch (Exception exception)
        {
            // Any exception is logged and the frame skipped; the finally still posts a locked
            // canvas while the holder remains set.
            Logger.debug(exception);
        }
        finally
        {
            if (surfaceHolder != null && canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        getHolder().removeCallback(this);
        if (orientationListener != null)
        {
            orientationListener.disable();
            orientationListener = null;
        }
        frameListener = null;
    }

    public final void resetTimeout()
    {
        // Arms the flag so the next drawn frame calls onResumed.
        timeoutPending = true;
    }

    public final void setFrameListener(VideoStallListener videostalllistener)
    {
        frameListener = videostalllistener;
    }
}
