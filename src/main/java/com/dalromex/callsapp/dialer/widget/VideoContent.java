/*
 * Video-call pane that lays the remote VideoView over its full area with the local CameraPreview
 * inset near the top-left corner. onFinishInflate wires the VideoView's stall callbacks and a
 * CameraManager's preview listener; setVisibility starts or tears down the camera preview and
 * remote rendering together with a waiting spinner; onDetachedFromWindow releases them all. A Call
 * is held but only set and cleared here.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.util.camera.CameraManager;
import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

public class VideoContent extends CallingContent
{
    private Call callSession;
    private LinearLayout touchInterceptor;
    private CameraPreview cameraPreview;
    /**
     * Reused by each onLayout to hold the preview's box.
     */
    private Rect bounds;
    private VideoLayoutRefresher helperListener;
    private VideoView videoView;
    private VideoCallbacks videoViewListener;
    private CameraManager videoHelper;
    private ProgressBar waitingSpinner;
    private TextView waitingText;

    Handler frameHandler;

    public VideoContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        bounds = new Rect();
        helperListener = new VideoLayoutRefresher(this);
        videoViewListener = new VideoCallbacks(this);
        frameHandler = new VideoHandler(this);
    }

    public VideoContent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        bounds = new Rect();
        helperListener = new VideoLayoutRefresher(this);
        videoViewListener = new VideoCallbacks(this);
        frameHandler = new VideoHandler(this);
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.calling_video_view;
    }

    public final void setCallSession(Call call)
    {
        callSession = call;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Outside the layout editor only; in edit mode the children and the CameraManager stay
        // null.
        if (!isInEditMode())
        {
            videoView = (VideoView) findViewById(R.id.calling_video_view);
            videoView.setFrameListener(videoViewListener);
            cameraPreview = (CameraPreview) findViewById(R.id.calling_camera_view);
            touchInterceptor = (LinearLayout) findViewById(R.id.calling_video_touch_interceptor);
            waitingSpinner = (ProgressBar) findViewById(R.id.calling_video_waiting_spinner);
            waitingText = (TextView) findViewById(R.id.calling_video_waiting_textView);
            videoHelper = new CameraManager(getContext());
            videoHelper.setPreviewListener(helperListener);
        }
    }

    public final void setTouchListener(View.OnClickListener onclicklistener)
    {
        if (touchInterceptor != null)
        {
            touchInterceptor.setOnClickListener(onclicklistener);
        }
    }

    protected void onLayout(boolean ignore, int i, int j, int k, int l)
    {
        super.onLayout(ignore, i, j, k, l);
        Logger.trace("VideoContent onLayout()");
        videoView.layout(i, j, k, l);
        // The preview's measured width and height are swapped when its box is built, and the box
        // is inset by k/40 from the left and l/50 from the top. Example: i 0, k 1080, l 1920 with
        // a 240x320 preview gives left 27, top 38, right 347, bottom 278.
        int zoomControlsHeight = cameraPreview.getMeasuredWidth();
        int zoomControlsWidth = cameraPreview.getMeasuredHeight();
        bounds.set(i + k / 40, l / 50, i + k / 40 + zoomControlsWidth, l / 50 + zoomControlsHeight);
        cameraPreview.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        videoView.layout(i, j, k, l);
    }

    public void setVisibility(int i)
    {
        boolean flag;
        if (i == 0)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        if (flag)
        {
            cameraPreview.setZOrderMediaOverlay(true);
            cameraPreview.setCallback(videoHelper);
            cameraPreview.setVisibility(VISIBLE);
            // resetTimeout arms the VideoView so its next drawn frame reports onResumed to the
            // VideoCallbacks listener; the spinner shows in the meantime.
            videoView.resetTimeout();
            videoView.setVisibility(VISIBLE);
            showWaiting();
        }
        else
        {
            // Hiding releases the camera callback and the VideoView, whose release sets its
            // stopped flag; that flag clears only in surfaceCreated, so frames are drawn again
            // only after a new surface is created.
            cameraPreview.releaseCallback();
            cameraPreview.setVisibility(GONE);
            videoView.release();
            videoView.setVisibility(GONE);
            hideWaiting();
        }
        super.setVisibility(i);
    }

    final void showWaiting()
    {
        waitingSpinner.setVisibility(VISIBLE);
        waitingText.setVisibility(VISIBLE);
    }

    final void hideWaiting()
    {
        waitingSpinner.setVisibility(GONE);
        waitingText.setVisibility(GONE);
    }

    /**
     * Tears down in one pass: the video view is released, the click listener removed, and the
     * CameraManager unhooked and closed; videoHelper must have been created by onFinishInflate.
     */
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        callSession = null;
        if (cameraPreview != null)
        {
            cameraPreview = null;
        }
        helperListener = null;
        if (videoView != null)
        {
            videoView.release();
            videoView = null;
        }
        videoViewListener = null;
        if (touchInterceptor != null)
        {
            touchInterceptor.setOnClickListener(null);
            touchInterceptor = null;
        }
        videoHelper.setPreviewListener(null);
        videoHelper.close();
        videoHelper = null;
    }

    /**
     * Delegates to CameraManager.restartRecording and needs onFinishInflate to have run.
     */
    public final void startVideo()
    {
        videoHelper.restartRecording();
    }

    public final boolean isVideoActive()
    {
        return videoHelper.isRotationSupported();
    }

}
