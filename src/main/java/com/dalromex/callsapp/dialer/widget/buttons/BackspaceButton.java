/*
 * Dialpad key that edits the attached text field: releasing it removes the last character, and a
 * long click clears all of the text.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

public class BackspaceButton extends TextEditButton {	

	public BackspaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BackspaceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final void playSound() {
		super.playSound();
	}
	
	@Override
	public final void release() {
		super.release();
		deleteLastChar();
	}
	
	@Override
	public final void press() {
		super.press();
	}
	
	/**
	 * Always returns true, so long clicks are accepted; clearing the text happens as a side effect
	 * of this query.
	 */
	@Override
	public final boolean allowsLongClick() {
		super.allowsLongClick();
		clearText();
		
		return true;
	}
}
