/*
 * A compound view that inflates a layout with a grid and shows every distinct emoticon in it, one
 * icon per cell. Taps go through PickerItemClickListener, which looks the emoticon up in this
 * picker's adapter and passes it to the listener field if one is set.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalromex.callsapp.R;

public class EmotIconsPicker extends RelativeLayout {

	private GridView gridEmotIcons;
	
	/**
	 * Created at field initialisation, which happens before either constructor calls init, so the
	 * adapter exists when init gives it to the grid.
	 */
	EmotIconsAdapter adapter = new EmotIconsAdapter(this);
	
	OnEmotIconSelectedListener listener;
	
	public EmotIconsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmotIconsPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		
		// In a layout editor preview nothing is inflated, so the picker stays empty.
		if (!isInEditMode()) {

			LayoutInflater inflater = LayoutInflater.from(getContext());
			
			View picker = inflater.inflate(R.layout.messages_emot_icons_picker, this);
			
			gridEmotIcons = (GridView) picker.findViewById(R.id.grid_emot_icons);
			gridEmotIcons.setAdapter(adapter);
			gridEmotIcons.setOnItemClickListener(new PickerItemClickListener(this));
		}
	}

}
