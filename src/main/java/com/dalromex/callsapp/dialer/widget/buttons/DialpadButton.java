/*
 * Dialpad key that types characters into the attached text field and cycles through several
 * characters while held. playSound appends the first entry of digits. If there are more entries,
 * it schedules a message that DialpadButtonHandler handles every 600 ms by swapping the last
 * character for the next entry. press and release both cancel the pending message. Each
 * constructor loads a bold Arial typeface from the app's assets.
 */
package com.dalromex.callsapp.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialpadButton extends TextEditButton {	
	String[] digits;
	int digitIndex;
	
	private Context context;
	private SoundPool soundPool;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the button.
	 */
	private Handler handler = new DialpadButtonHandler(this);

	public DialpadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyFont(context, this);
	}
	
	public DialpadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		applyFont(context, this);
	}	
	
	final void scheduleDigitAdvance() {
		handler.sendEmptyMessageDelayed(1, 600L);
	}
	
	public final void setDigits(String[] digits) {
		this.digits = digits;
	}
	
	@Override
	public final void playSound() {
		super.playSound();
		// Resets the cycle so each new sound starts at the first entry; digits must be set and
		// non-empty before this runs.
		digitIndex = 0;
		
		appendText(digits[digitIndex]);
		if (digits.length > 1) {
			scheduleDigitAdvance();
		}
	}
	
	@Override
	public final void release() {
		super.release();
		handler.removeMessages(1);
	}
	
	@Override
	public final void press() {
		super.press();
		handler.removeMessages(1);
	}
	
	@Override
	public final boolean allowsLongClick() {
		return super.allowsLongClick();
	}
	
	@Override
	public final SoundPool getSoundPool() {
		return soundPool;
	}
	
	public final void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}
	
	public static void applyFont(Context context, TextView dialPadButtonVippie) {
		Typeface typeface = Typeface.createFromAsset(	        	
				context.getAssets(),	        	
				"fonts/" + "ArialRBold.ttf");
		dialPadButtonVippie.setTypeface(typeface);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach getSoundPool returns null until setSoundPool is called again.
		soundPool = null;
	}
}
