/*
 * Base class for calling views. Each constructor inflates the subclass's layout into this frame,
 * and a handler posts work to the thread that built the view.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class CallingContent extends FrameLayout {

    protected abstract int getLayoutId();
    
    /**
     * Handler() binds to the looper of the constructing thread, so posted runnables run on the UI
     * thread when the view is created there.
     */
    private final Handler handler = new Handler();
    
    protected final void runOnUiHandler(Runnable runnable) {
        handler.post(runnable);
    }
    
    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Runs inside the constructor, before subclass field initializers, so getLayoutId must
        // return a constant and must not read subclass fields.
        inflater.inflate(getLayoutId(), this);
    }
    
    public CallingContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }
    
    public CallingContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
}
