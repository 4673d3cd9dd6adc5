/*
 * Calling view for audio calls. It inflates its own layout and holds the call image along with a
 * bitmap updater bound to this view.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalromex.callsapp.R;
import com.jalvatra.sip.Call;

public class AudioContent extends CallingContent {

    private Call activeCall;
    private AudioBitmapUpdater imageHelper = new AudioBitmapUpdater(this);
    
    ImageView image;
    
    @Override
    protected final int getLayoutId() {
        return R.layout.calling_audio_view;
    }
    
    public AudioContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // When the view leaves the window, any pending bitmap work is cancelled and the references
        // to the call, the image and the updater are released.
        activeCall = null;
        image = null;
        imageHelper.cancel();
        imageHelper = null;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The image is looked up only once inflation has finished, because before that point the
        // child view does not exist.
        image = (ImageView) findViewById(R.id.calling_image);
    }
}
