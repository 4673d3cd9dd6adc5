/*
 * Dialpad used during a call. It only swaps in a different layout and inherits all key, sound and
 * rate-check behaviour.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalromex.callsapp.R;

public class DialpadCalling extends Dialpad {

    @Override
    protected final int getLayoutId() {
        return R.layout.calling_dialpad;
    }
    
    public DialpadCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
