/*
 * LinearLayout that inflates a layout chosen by a subclass and binds one shared touch listener and
 * one long-click listener to each button that getButtonIds lists. The constructors call rebuild,
 * so the subclass hooks run before subclass fields are initialised. rebuild can be called again to
 * inflate and bind afresh. Releases and long clicks come back through onButtonReleased and
 * onButtonLongClick.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class ButtonGroupView extends LinearLayout {
    private OnTouchListener touchListener = new ButtonGroupTouchListener(this);
    private OnLongClickListener longClickListener = new ButtonGroupLongClickListener(this);
	private Button[] buttons;

	public ButtonGroupView(Context context) {
		super(context);
		rebuild();
	}

	public ButtonGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rebuild();
	}

	protected abstract int getLayoutId();
	protected abstract int[] getButtonIds();
	public void rebuild() {
        int id = getLayoutId();
        // A layout id of 0 leaves the current views and bindings as they are.
        if (id != 0) {
            removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(id, this);
            // Clears the listeners of the previously bound buttons before the new ones are bound;
            // null ids leave the group with no bound buttons.
            unbindButtons();
            int[] ids = getButtonIds();
            if (ids != null) {
                buttons = new Button[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    // Each id must name a widget Button of this class in the inflated layout, or
                    // the cast or the listener call throws.
                    Button b = (Button) findViewById(ids[i]);
                    buttons[i] = b;
                    b.setOnTouchListener(touchListener);
                    b.setOnLongClickListener(longClickListener);
                }
            }
        }
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindButtons();
    }

    private void unbindButtons() {
        if (this.buttons != null) {
            for (Button button: buttons) {
                button.setOnTouchListener(null);
                button.setOnLongClickListener(null);
            }
            buttons = null;
        }
    }

    public final void pressAll() {
        int[] ids = getButtonIds();
        for (int i = 0; i < ids.length; i++) {
            Button b = (Button) findViewById(ids[i]);
            b.press();
        }
    }

    protected void onButtonReleased(Button button) {
        // A button marked pressed by a cancelled or outside touch is not released.
        if (!button.isPressedState()) {
            button.release();
        }
    }

    protected boolean onButtonLongClick(Button button) {
        return button.allowsLongClick();
    }

	protected final Button getButton(int id) {
		return (Button)findViewById(id);
	}
}
