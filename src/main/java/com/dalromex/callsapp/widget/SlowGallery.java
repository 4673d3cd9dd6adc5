/*
 * Gallery that slows horizontal flings by dividing the x velocity by flingDivisor, which is 4,
 * before Gallery handles it: 2000 px/s becomes 500. The vertical velocity passes through
 * unchanged.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowGallery extends Gallery {
	private int flingDivisor;
    private boolean flingEnabled;

	public SlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.flingDivisor = 4;
        this.flingEnabled = true;
	}

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.flingDivisor = 4;
        this.flingEnabled = true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingEnabled) {
            return super.onFling(e1, e2, velocityX / this.flingDivisor, velocityY);
        } else {
            return false;
        }
	}
}
