/*
 * Button that edits a TextView attached to it: it can append text, remove the last character or
 * clear everything. setTextView must be called before any edit, and detaching from the window
 * drops that reference, so later edits need a new setTextView call.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalromex.callsapp.widget.Button;

public class TextEditButton extends Button {
	private TextView textView;	
	

	public TextEditButton(Context context) {
		super(context);
	}

	public TextEditButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextEditButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setTextView(TextView textView) {
		this.textView = textView;
	}
	
	public final void appendText(String text) {
		textView.append(text);
	}
	
	/**
	 * Leaves empty text unchanged; when only one character remains the text is set to null, which
	 * empties the view, so "12" becomes "1" and then empty.
	 */
	public final void deleteLastChar() {	
		String finalString;
		String inittVal = textView.getText().toString();
		if(inittVal.length() == 0){
			
		}
		else 
		{
			finalString = inittVal.substring(0, inittVal.length() - 1);
			if(finalString.length() <= 0){
				textView.setText(null);
			}
			else 
			{
				textView.setText(finalString);
			}
		}
	}
	
	public final void clearText() {
		textView.setText(null);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		textView = null;
	}
}
