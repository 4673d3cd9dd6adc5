/*
 * Button with touch feedback. playSound vibrates through a shared static Vibrator and plays
 * soundId from the pool that getSoundPool returns, which is null unless a subclass supplies one. A
 * pressed flag, set by press and cleared by playSound, lets a button group tell a cancelled or
 * outside touch from a normal release. When a button has an icon and no text, onSizeChanged pads
 * the icon into the centre.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.jalvatra.util.Logger;

public class Button extends android.widget.Button {
	/**
	 * Shared by every instance; it is set through setVibrator and cleared when any button
	 * detaches, after which vibrate does nothing until it is set again.
	 */
	private static Vibrator vibrator;
	private int soundId;
    private boolean pressed;

    public Button(Context context) {
		super(context);
        // -1 marks no sound, since playSound plays only ids of 0 or more.
        soundId = -1;
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        soundId = -1;
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
        soundId = -1;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Drawable[] drawables = this.getCompoundDrawables();
		// Applies only when there is no text. A left icon gets left padding of (width - icon
		// width) / 2, so a 100 px button with a 40 px icon gets 30. A right icon gets the same
		// amount as right padding, and a left icon takes precedence.
		if (drawables[0] != null && this.length() <= 0) {
            this.setPadding((w - drawables[0].getIntrinsicWidth()) / 2, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
		} else if(drawables[2] != null && this.length() <= 0) {
			this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), (w - drawables[2].getIntrinsicWidth()) / 2, this.getPaddingBottom());
		}
	}

    public final void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public SoundPool getSoundPool() {
        return null;
    }

    public static void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(30);
        }
    }

    public void playSound() {
        // Clears the press mark at the start of each touch, so the following ACTION_UP counts as a
        // normal release.
        pressed = false;

        vibrate();

        SoundPool pool = getSoundPool();
        if (pool != null && soundId >= 0) {
			Logger.error("Button: sound played 0->failed, was: " + pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f));
        } else {
            Logger.error("Button error playing button sound " + pool + soundId);
        }
    }

    public void release() {
    }

    public void press() {
        this.pressed = true;
    }

    public final boolean isPressedState() {
        return pressed;
    }

    public boolean allowsLongClick() {
        return false;
    }

    public static void setVibrator(Vibrator vibrator) {
        Button.vibrator = vibrator;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listeners so the detached button no longer refers to its group.
        this.setOnTouchListener(null);
        this.setOnClickListener(null);
        this.setOnLongClickListener(null);
        vibrator = null;
    }
}
