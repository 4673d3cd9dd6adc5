/*
 * Animated arrow that reuses the frame cycle of SendingIndicator but loads its own three arrow
 * images. Its steps between the first frames last 700 ms, and the step after the last frame lasts
 * 1000 ms. An angle set through setArrowRotation turns every frame bitmap loaded after that.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.dalromex.callsapp.R;

public class AnsweringArrow extends SendingIndicator {
    private int rotation = 0;

	public AnsweringArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activeDelay = 700;
		lastDelay = 1000;
	}
 
	public AnsweringArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		activeDelay = 700;
		lastDelay = 1000;
	}

    @Override
    protected final void loadBitmap() {
        Resources res = context.getResources();
        switch (this.frame) {
        case 1:
            bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_1);
            break;
        case 2:
            bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_2);
            break;
        case 3:
            bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_3);
            break;
        default:
            bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_3);
            break;
        }

        // Only a positive angle rotates the image; the filtered, rotated copy replaces the decoded
        // bitmap. The angle is read on each load, so a new value shows from the next frame on.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    public final void setArrowRotation(int rotation) {
        this.rotation = rotation;
    }
}
