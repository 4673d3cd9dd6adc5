package com.dalromex.callsapp.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Claims only scrolls that are more vertical than horizontal, so that sideways swipes reach the
 * scroll view's children.
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CustomScrollView view;

	ScrollGestureListener(CustomScrollView view) {
		this.view = view;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
