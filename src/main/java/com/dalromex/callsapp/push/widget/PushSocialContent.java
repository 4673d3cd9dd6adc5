/*
 * Shows the social push panel: the contact's display name with an icon for the sender's platform,
 * an info line naming the app, and three action buttons. onFinishInflate fills the info text and
 * attaches this package's listener objects to the buttons. bind reads the intent, picks the
 * platform icon and plays the message ringtone. No avatar is loaded here, unlike the call, message
 * and voicemail panels.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;

public class PushSocialContent extends PushNotificationContent {
    private TextView displayName;
    private TextView infoText;

    private LinearLayout actionsLayout;
    private ImageButton callButton;
    private ImageButton videoButton;
    private ImageButton smsButton;

    private Context context;

    /**
     * Set through setListener and cleared on detach; it is the same listener type the call info
     * panel uses.
     */
    CallInfoListener listener;

    /**
     * bind fills these from the "cl" and "cdn" extras, and they are left package-visible for the
     * button listeners in this package.
     */
    String phoneNumber, contactName;

    public PushSocialContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushSocialContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        displayName = null;
        infoText = null;

        actionsLayout = null;
        callButton = null;
        videoButton = null;
        smsButton = null;

        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        displayName = (TextView) findViewById(R.id.push_call_info_display_name);
        infoText = (TextView) findViewById(R.id.push_social_info_text);
        if (infoText != null) {
            String oldText = context.getString(R.string.push_notification_social_text);
            // The resource is used as a format pattern, and the app name is substituted once at
            // inflation; bind never changes this text.
            String text = String.format(oldText, context.getString(R.string.app_name));
            infoText.setText(text);
        }
        actionsLayout = (LinearLayout) findViewById(R.id.push_social_info_actions);
        callButton = (ImageButton) findViewById(R.id.push_social_vippie_call);
        if (callButton != null)
            callButton.setOnClickListener(new PushSocialAcceptListener(this));
        videoButton = (ImageButton) findViewById(R.id.push_social_vippie_video_call);
        if (videoButton != null)
            videoButton.setOnClickListener(new PushSocialRejectListener(this));
        smsButton = (ImageButton) findViewById(R.id.push_social_vippie_freesms);
        if (smsButton != null)
            smsButton.setOnClickListener(new PushSocialMoreListener(this));
    }

    public final void setListener(CallInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Needs onFinishInflate to have run, because displayName is used without a null check.
     */
    public final void bind(Intent intent) {
        phoneNumber = intent.getStringExtra("cl");
        contactName = intent.getStringExtra("cdn");
        String displayNameText = VippieApplication.getContactName(contactName);
        displayName.setText(displayNameText);

        // The "os" extra is compared exactly, so letter case matters, and a missing extra is null
        // and takes the final branch.
        String platform = intent.getStringExtra("os");
        int defDrawable;
        if ("and".equals(platform))
            defDrawable = R.drawable.platform_android;
        else if ("ios".equals(platform))
            defDrawable = R.drawable.platform_iphone;
        else if ("bb".equals(platform))
            defDrawable = R.drawable.platform_bb;
        else if ("sym".equals(platform))
            defDrawable = R.drawable.platform_symbian;
        else
            // "pc" and any unknown platform
            defDrawable = R.drawable.platform_pc;

        // The icon is placed in the right-hand slot of the name view, replacing any compound
        // drawables set before.
        displayName.setCompoundDrawablesWithIntrinsicBounds(0, 0, defDrawable, 0);

        // The message ringtone plays on each bind.
        VippieApplication.getSipManager().getContactsManager().playSmsRingtone();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.push_notification_social_content;
    }
}
