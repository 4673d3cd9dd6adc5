/*
 * Routes touches on group buttons. Down plays feedback, up hands the release to the group, and
 * cancel or outside marks the button pressed so that the base group skips releasing it. Returning
 * false leaves every event to the button's normal click handling.
 */
package com.dalromex.callsapp.widget;

import android.view.MotionEvent;
import android.view.View;

final class ButtonGroupTouchListener implements View.OnTouchListener {
    final ButtonGroupView group;

    ButtonGroupTouchListener(ButtonGroupView group) {
        this.group = group;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Button b = (Button) v;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            b.playSound();
            break;
        case MotionEvent.ACTION_UP:
            group.onButtonReleased(b);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            b.press();
            break;
        }
        return false;
    }
}
