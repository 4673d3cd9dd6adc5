package com.dalromex.callsapp.widget;

import android.view.ViewGroup;

/**
 * Keeps a dragged view inside an area: it may change the new margins before they are applied.
 * dx and dy are the move since the drag started.
 */
public interface DragLimiter {
	void limitDrag(DragController controller, ViewGroup.MarginLayoutParams params, int dx, int dy);
}
