/*
 * Button bar whose layout and buttons come from a ButtonGroupCallback. With no listener it
 * inflates the plain layout and binds no buttons; with a listener it inflates the left-right
 * layout and binds the listener's ids. Setting the listener rebuilds the bar, and each rebuild
 * tells the listener.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalromex.callsapp.R;

public class BottomBar extends ButtonGroupView {
	private ButtonGroupCallback listener;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final int getLayoutId() {
		return listener != null ? R.layout.bottom_bar_left_right : R.layout.bottom_bar;
	}

    @Override
    protected final void onButtonReleased(Button button) {
        // Releases the button even when it is marked pressed, unlike the base group, and then
        // reports the click.
        button.release();
        if (listener != null) {
            listener.onButtonClicked(button);
        }
    }

	@Override
	protected final int[] getButtonIds() { 
		return listener != null ? listener.getButtonIds() : null;
	}

    public final void setListener(ButtonGroupCallback listener) {
        this.listener = listener;
        rebuild();
    }

	@Override
	public final void rebuild() {
        super.rebuild();
        if (listener != null) {
            listener.onGroupChanged();
        }
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		listener = null;
	}
}
