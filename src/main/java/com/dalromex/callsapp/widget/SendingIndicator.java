/*
 * ImageView that animates a three-frame indicator, decoding one drawable per frame and drawing it
 * under the normal ImageView content. Frames are timed by messages with code 1 posted to an
 * IndicatorHandler; start, scheduleFrame and stop manage those messages. advanceFrame steps 1 to 2
 * to 3 and back to 1, waiting activeDelay after the first two steps and lastDelay after the third.
 * Subclasses change the images by overriding loadBitmap and change the timing through the
 * protected delays.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

public class SendingIndicator extends ImageView {
	private Handler handler = new IndicatorHandler(this);

    protected Context context;
    protected int frame;
    protected int activeDelay;
    protected int lastDelay;
    protected Bitmap bitmap;

	public SendingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.frame = 1;
        this.activeDelay = 1000;
        this.lastDelay = 1000;
        this.context = context;
        // Called from the constructor, so an overriding loadBitmap runs before subclass field
        // initialisers and before a subclass sets its delays.
        loadBitmap();
	}

	public SendingIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.frame = 1;
        this.activeDelay = 1000;
        this.lastDelay = 1000;
        this.context = context;
        loadBitmap();
	}

    @Override
	protected void onDraw(Canvas canvas) {
        // Draws the frame bitmap unscaled at the top-left, beneath whatever ImageView itself
        // draws.
        canvas.drawBitmap(bitmap, 0f, 0f, null);
		super.onDraw(canvas);
		Logger.debug("Odmalowuje indicator");
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending frame messages, so nothing stays scheduled for a detached view.
		this.stop();
		super.onDetachedFromWindow();
	}

    public final void start() {
        // A pending message means the cycle is already running, so a second start does nothing;
        // otherwise the current frame is reloaded and the cycle advances at once.
        if (!this.handler.hasMessages(1)) {
            loadBitmap();
            advanceFrame();
        }
    }

    public final void stop() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }
    }

    protected void loadBitmap() {
        Resources res = context.getResources();
        switch (this.frame) {
            case 1:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending3);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending1);
                break;
        }
    }

    final void advanceFrame() {
		// With the default delays, frame 3 becomes 1 and the next step follows after 1000 ms;
		// AnsweringArrow waits 700 ms after frames 1 and 2.
		switch (this.frame) {
            case 1: {
                this.frame = 2;
                scheduleFrame(activeDelay);
                break;
            }
            case 2: {
                this.frame = 3;
                scheduleFrame(activeDelay);
                break;
            }
            case 3: {
                this.frame = 1;
                scheduleFrame(lastDelay);
                break;
            }
		}
        // Runs after the frame number changes, so the bitmap matches the new frame.
        loadBitmap();
		invalidate();
	}

	public final void scheduleFrame(int milis) {
		if (this.handler != null) {
			Message msg = this.handler.obtainMessage(1);
			this.handler.sendMessageDelayed(msg, milis);
		}	
	}

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view stops the cycle, but making it visible again does not restart it; start
        // must be called for that.
        if (visibility != VISIBLE) {
            stop();
        }
        super.setVisibility(visibility);
    }
}
