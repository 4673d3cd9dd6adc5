/*
 * Forwards long clicks on group buttons to the owning ButtonGroupView, whose answer for that
 * button decides whether the click is consumed.
 */
package com.dalromex.callsapp.widget;

import android.view.View;

final class ButtonGroupLongClickListener implements View.OnLongClickListener {
    final ButtonGroupView group;

    ButtonGroupLongClickListener(ButtonGroupView group) {
        this.group = group;
    }

    @Override
    public final boolean onLongClick(View v) {
        return group.onButtonLongClick((Button) v);
    }
}
