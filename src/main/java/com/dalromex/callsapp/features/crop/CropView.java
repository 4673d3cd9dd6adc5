package com.dalromex.callsapp.features.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view with the crop frame over it. Dragging inside the frame moves
 * it, dragging its lower right corner resizes it; the frame keeps the aspect ratio asked for
 * (any shape when that is 0) and stays inside the image. The frame is kept in image pixels.
 */
public class CropView extends View {

	private static final float MIN_SIDE = 16;

	private Bitmap bitmap;
	private final RectF crop = new RectF();
	private int aspectX;
	private int aspectY;
	private final Matrix toView = new Matrix();
	private float scale = 1;
	private float lastX;
	private float lastY;
	private boolean resizing;
	private final Paint shade = new Paint();
	private final Paint frame = new Paint();

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shade.setColor(0x99000000);
		frame.setColor(Color.WHITE);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(3);
	}

	final void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		this.bitmap = bitmap;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		crop.set(initialCrop(bitmap.getWidth(), bitmap.getHeight(), aspectX, aspectY));
		requestLayout();
		invalidate();
	}

	final RectF getCrop() {
		return crop;
	}

	/**
	 * The largest frame of the aspect ax:ay, centred in a w x h image; the whole image when
	 * either is 0.
	 */
	static RectF initialCrop(int w, int h, int ax, int ay) {
		float cw = w;
		float ch = h;
		if (ax > 0 && ay > 0) {
			if ((long) w * ay > (long) h * ax) {
				cw = (float) h * ax / ay;
			} else {
				ch = (float) w * ay / ax;
			}
		}
		return new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
	}

	/**
	 * Moves r by dx, dy, but no further than the edges of the w x h image.
	 */
	static void move(RectF r, float dx, float dy, int w, int h) {
		r.offset(Math.max(-r.left, Math.min(dx, w - r.right)), Math.max(-r.top, Math.min(dy, h - r.bottom)));
	}

	/**
	 * Gives r, from its upper left corner, the size nw x nh: with an aspect the height follows
	 * the width; each side is at least min and r stays inside the w x h image.
	 */
	static void resize(RectF r, float nw, float nh, int ax, int ay, int w, int h, float min) {
		float maxW = w - r.left;
		float maxH = h - r.top;
		if (ax > 0 && ay > 0) {
			nw = Math.min(Math.max(nw, min), Math.min(maxW, maxH * ax / ay));
			nh = nw * ay / ax;
		} else {
			nw = Math.min(Math.max(nw, min), maxW);
			nh = Math.min(Math.max(nh, min), maxH);
		}
		r.right = r.left + nw;
		r.bottom = r.top + nh;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		toView.setScale(scale, scale);
		toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		canvas.drawBitmap(bitmap, toView, null);
		RectF shown = new RectF();
		toView.mapRect(shown, crop);
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		outside.addRect(shown, Path.Direction.CW);
		canvas.drawPath(outside, shade);
		canvas.drawRect(shown, frame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX() / scale;
		float y = event.getY() / scale;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF shown = new RectF();
			toView.mapRect(shown, crop);
			float grip = 24 * getResources().getDisplayMetrics().density;
			resizing = Math.abs(event.getX() - shown.right) < grip && Math.abs(event.getY() - shown.bottom) < grip;
			break;
		case MotionEvent.ACTION_MOVE:
			if (resizing) {
				resize(crop, crop.width() + x - lastX, crop.height() + y - lastY, aspectX, aspectY, bitmap.getWidth(), bitmap.getHeight(), MIN_SIDE);
			} else {
				move(crop, x - lastX, y - lastY, bitmap.getWidth(), bitmap.getHeight());
			}
			invalidate();
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
