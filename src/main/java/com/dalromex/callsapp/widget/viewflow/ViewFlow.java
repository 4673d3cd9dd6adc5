package com.dalromex.callsapp.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalromex.callsapp.widget.LinearListView;

/**
 * Shows the adapter's views as pages of its own width, one at a time; a sideways swipe moves to the
 * next or previous page and tells the indicator and the listener.
 */
public class ViewFlow extends LinearListView {

	private final int touchSlop;
	private float downX;
	private int position;
	private CircleFlowIndicator indicator;
	private PageChangeListener listener;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final int getSelectedItemPosition() {
		return position;
	}

	public final void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setPosition(position, getChildCount());
	}

	public final void setOnViewSwitchListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int pageSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(pageSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// the adapter may have fewer pages than before
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		scrollTo(position * width, 0);
		if (indicator != null) {
			indicator.setPosition(position, getChildCount());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (dx < -touchSlop && position < getChildCount() - 1) {
				showPage(position + 1);
			} else if (dx > touchSlop && position > 0) {
				showPage(position - 1);
			}
		}
		return true;
	}

	private void showPage(int page) {
		position = page;
		scrollTo(page * getWidth(), 0);
		if (indicator != null) {
			indicator.setPosition(page, getChildCount());
		}
		if (listener != null) {
			listener.onPageChanged(page);
		}
	}
}
