/*
 * Dialpad key that behaves exactly like DialpadButton and also keeps its construction context in
 * the package-visible field context2.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

public class DialpadButtonVippie extends DialpadButton {
	
	Context context2;

	public DialpadButtonVippie(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context2 = context;
	}
	
	public DialpadButtonVippie(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context2 = context;
	}
	
	

}
