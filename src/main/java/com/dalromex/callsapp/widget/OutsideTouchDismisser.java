/*
 * Touch interceptor for AnchoredPopup that dismisses the popup on an outside touch and consumes
 * that event; any other event is passed on.
 */
package com.dalromex.callsapp.widget;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchDismisser implements View.OnTouchListener {
    final AnchoredPopup owner;

    OutsideTouchDismisser(AnchoredPopup owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.popup.dismiss();
            return true;
        }
        return false;
   }
}
