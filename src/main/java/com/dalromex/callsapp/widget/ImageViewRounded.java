/*
 * ImageView that clips its drawing to a rectangle with corners of radius 10 px. Each constructor
 * switches the view to a software layer, finding the constant and setLayerType by reflection. If
 * that lookup or the call fails, the error is only logged and the default layer stays.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalvatra.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImageViewRounded extends ImageView 
{

	public ImageViewRounded(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		disableHardwareAccelerationForThisView();
	}

	public ImageViewRounded(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		disableHardwareAccelerationForThisView();
	}

	public ImageViewRounded(Context context) {
		super(context);
		disableHardwareAccelerationForThisView();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Path clipPath = new Path();
		int width = this.getWidth();
		int height = this.getHeight();
		// The path is rebuilt on every draw from the current size, so the rounding follows size
		// changes; the clip has to be set before super draws the image.
		clipPath.addRoundRect(new RectF(0, 0, width, height), 10, 10, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}

	private void disableHardwareAccelerationForThisView() {
		try {
			Field LAYER_TYPE_SOFTWARE_FIELD = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE");
			// Reads the value of the static constant; the argument is ignored for a static field.
			int LAYER_TYPE_SOFTWARE = LAYER_TYPE_SOFTWARE_FIELD.getInt(View.class);
			Method setLayerTypeMethod = View.class.getDeclaredMethod("setLayerType", new Class[] { int.class, Paint.class });
			setLayerTypeMethod.invoke(this, new Object[] { LAYER_TYPE_SOFTWARE, null });
		} catch (Exception e) {
			Logger.error("ImageViewRounded disabling HW accel failed: " + e);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
	}
}
