/*
 * EditText that gives up focus when the back key reaches it before the input method does, then
 * continues with the normal handling.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class DefocusableEditText extends EditText {

	public DefocusableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DefocusableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefocusableEditText(Context context) {
		super(context);
	}
	 @Override
	    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	        // Tests the event's own key code, so focus is cleared on both the down and the up back
	        // events.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	            super.clearFocus();
	        return super.onKeyPreIme(keyCode, event);
	    }
}
