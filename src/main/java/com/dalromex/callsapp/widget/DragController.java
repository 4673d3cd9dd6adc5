package com.dalromex.callsapp.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view with the finger by changing its margins. The limiter sees the margins, the global
 * centre of the view and the touch position as they were when the drag started.
 */
public final class DragController {

	private final View view;
	private DragLimiter limiter;
	private float startX;
	private float startY;
	private int left;
	private int top;
	private int centerX;
	private int centerY;

	public DragController(View view) {
		this.view = view;
	}

	public final void setLimiter(DragLimiter limiter) {
		this.limiter = limiter;
	}

	public final View getView() {
		return view;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getCenterX() {
		return centerX;
	}

	public final int getCenterY() {
		return centerY;
	}

	public final void handleTouch(MotionEvent event) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();
				left = params.leftMargin;
				top = params.topMargin;
				Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				centerX = rect.centerX();
				centerY = rect.centerY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - startX);
				int dy = (int) (event.getRawY() - startY);
				params.leftMargin = left + dx;
				params.topMargin = top + dy;
				if (limiter != null) {
					limiter.limitDrag(this, params, dx, dy);
				}
				view.setLayoutParams(params);
				break;
		}
	}
}
