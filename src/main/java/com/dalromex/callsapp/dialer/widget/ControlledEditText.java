/*
 * Edit text that leaves the back key to the input method and runs every other key through its own
 * dispatch first. Its listener is cleared on detach.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ControlledEditText extends EditText {

    private DialpadMarker mListener;
    
    public ControlledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ControlledEditText(Context context) {
        super(context);
    }
    
    public ControlledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        
        // Returning false leaves back unhandled, so it reaches the input method as usual; for any
        // other key, the result of this view's own dispatch decides whether the input method still
        // receives it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    private void notifyKeyboardHidden() {
    }
    
    public void setListener(DialpadMarker listener) {
        this.mListener = listener;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        mListener = null;
        super.onDetachedFromWindow();
    }
}
