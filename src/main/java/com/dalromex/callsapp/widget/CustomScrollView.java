package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
    		// Creating the detector is skipped in the layout editor, so there gestureDetector
    		// stays null.
    		if(!isInEditMode()){
        		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
		}
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when both the ScrollView and the detector agree. Because of
		// non-short-circuiting evaluation, the detector sees every event, including the down event.
		return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
	}
}
