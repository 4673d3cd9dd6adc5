/*
 * Menu button drawn as white text on a transparent background; equality is based on a numeric item
 * id.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalromex.callsapp.widget.Button;

public class CallingMenuItem extends Button {
	private int itemId;
	
	public CallingMenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}
	
	public CallingMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}
	
	private void initStyle() {
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Two distinct items are equal only when they share a non-zero id; with id 0 an item equals
	 * only itself, which matches the identity hash that hashCode falls back to.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CallingMenuItem)) return false;
		CallingMenuItem itemToCompare = (CallingMenuItem)o;
		return this.itemId != 0 && this.itemId == itemToCompare.itemId;
	}
	
	@Override
	public int hashCode() {
		return itemId != 0 ? itemId : super.hashCode();
	}
}
