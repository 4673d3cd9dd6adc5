/*
 * A ViewPager that pages emoticons horizontally and sizes its grid from dimension resources on
 * every measure. The available width sets the number of columns, a maximum-height resource sets
 * the number of rows, and the view's height is forced to fit exactly those rows. That geometry
 * goes to the pager adapter, which recomputes its pages. The selection listener is held by the
 * adapter and cleared on detach.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dalromex.callsapp.R;

public class HorizontalEmotIconsPicker extends ViewPager {

	private EmotIconsPagerAdapter adapter;
	
	public HorizontalEmotIconsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new EmotIconsPagerAdapter(context);
		setAdapter(adapter);
	}

	@Override
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int itemSize = getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_size);
		int itemPadding = getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_padding);
		int maxHeight = getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_max_height);
		
		// Integer division drops partial cells. With width 320, icon 32 and padding 4, each cell
		// is 40, giving 8 columns. A maximum height of 130 gives 3 rows and a height of 120. A
		// width smaller than one cell gives 0 columns and so no pages.
		int columns = widthSize / (itemSize + itemPadding * 2);
		int rows = maxHeight / (itemSize + itemPadding * 2);
			
		int height = rows * (itemSize + itemPadding * 2);
		
		// The incoming height spec is replaced, so the pager is always exactly as tall as its full
		// rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		
		// Runs after super.onMeasure on every pass, so a change in width changes the columns and
		// the page count.
		adapter.setLayout(rows, columns, itemSize, itemPadding);
	}
	
	public final void setOnEmotIconSelectedListener(OnEmotIconSelectedListener listener) {
		adapter.setListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		//remove listener before detaching from window
		adapter.setListener(null);
		super.onDetachedFromWindow();
	}
	
}
