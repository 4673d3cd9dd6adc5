/*
 * TextView that shrinks its font so the whole text fits on the available width, between a maximum
 * of 40 dp and a minimum of 8 dp converted to pixels. fitTextToWidth runs on measure, on text
 * changes and on width changes. It tries sizes on its own Paint copied from the view's paint, so
 * trial sizes never change the paint the view draws with.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalromex.callsapp.ui.UiUtils;

public class TextLengthDependantTextView extends TextView {
    /**
     * The constructor overwrites both limits with pixel values for defaultTextSizeDp and for 8 dp.
     */
    protected int maxTextSize = 40;
    protected int minTextSize = 8;
	protected int defaultTextSizeDp = 40; //bez przeliczenia na dpi
	private Context context;
	private Paint measurePaint;

	public TextLengthDependantTextView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		this.measurePaint = new Paint();
		this.measurePaint.set(this.getPaint());
		maxTextSize = UiUtils.dpToPx(this.context, defaultTextSizeDp);
		minTextSize = UiUtils.dpToPx(this.context, 8);
    }

	private void fitTextToWidth(String text, int availableWidth) {
		// A width of zero or less leaves the text size unchanged.
		if (availableWidth <= 0) {
			return;
		}
		
		// Find the largest text size that fits the available width.
		int availableTextWidth = availableWidth - getPaddingLeft() - getPaddingRight();
		float textSize;
		measurePaint.set(this.getPaint());
		measurePaint.setTextSize(maxTextSize);

		// Text that fits at the maximum size keeps it. Otherwise a binary search between the
		// minimum and maximum narrows to a gap of at most 1 px and takes the lower end. With 8 and
		// 40, a trial at 24 that is too wide sets high to 24, then a trial at 16 that fits sets
		// low to 16, and so on.
		if (measurePaint.measureText(text) > availableTextWidth) {
			float low = minTextSize;
			float high = maxTextSize;

			while (high - low > 1) {
				float next = (low + high) / 2;
                measurePaint.setTextSize(next);
				if (measurePaint.measureText(text) < availableTextWidth) {
					low = next;
				} else {
					high = next;
				}
			}
            textSize = low;
		} else {
			textSize = maxTextSize;
		}
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthAvailable = MeasureSpec.getSize(widthMeasureSpec);
		final int measuredHeight = getMeasuredHeight();
		fitTextToWidth(this.getText().toString(), widthAvailable);
		// Claims the full offered width whatever the text needs, and keeps the height that super
		// measured.
		setMeasuredDimension(widthAvailable, measuredHeight);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {

		String newText = text.toString();
		
		// Uses the current width, which is 0 before the first layout, so in that case the fit is
		// left to onMeasure.
		fitTextToWidth(newText, this.getWidth());
	}
	
	@Override 
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		// A change of height alone does not trigger a refit.
		if (w != oldw) {
			fitTextToWidth(this.getText().toString(), w);
		}
	}

}
