/*
 * Button for the bottom bar that adds no behavior: each override only delegates to the base
 * Button, and making them final stops subclasses from changing them.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.dalromex.callsapp.widget.Button;

public class BottomBarButton extends Button {
	public BottomBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BottomBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	@Override
	public final void playSound() {
		super.playSound();
	}
	
	@Override
	public final void release() {
		super.release();
	}
	
	@Override
	public final void press() {
		super.press();
	}
	
	@Override
	public final boolean allowsLongClick() {
		return super.allowsLongClick();
	}
}
