/*
 * Shows the voicemail push panel: the caller's name, an avatar, and listen, call and message
 * buttons. onFinishInflate finds the views and attaches this package's listener objects to the
 * three buttons. bind fills the name and avatar from the intent and plays the message ringtone.
 * Detaching clears the view references and the listener, so bind must not run after that.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;

public class PushVoiceMailContent extends PushNotificationContent {
    private ImageView avatar;

    private TextView displayName;
    private TextView subtitleView;

    private ImageButton listenButton;
    private ImageButton callButton;
    private ImageButton smsButton;

    private Context context;

    /**
     * bind fills these, taking phoneNumber from "cl" and contactName from "cdn", and the package's
     * button listeners can read them.
     */
    String phoneNumber, contactName;

    /**
     * Set through setListener and cleared on detach.
     */
    PushVoiceMailCallback listener;

    public PushVoiceMailContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushVoiceMailContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        avatar = null;
        displayName = null;
        displayName = null;
        subtitleView = null;

        listenButton = null;
        callButton = null;
        smsButton = null;

        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView) findViewById(R.id.call_avatar);
        displayName = (TextView) findViewById(R.id.push_voicemail_display_name);
        listenButton = (ImageButton) findViewById(R.id.push_voicemail_listen_btn);
        // Each button present in the layout gets a listener constructed with this view; absent
        // buttons are skipped.
        if (listenButton != null)
            listenButton.setOnClickListener(new PushVoiceMailCloseListener(this));
        callButton = (ImageButton) findViewById(R.id.push_voicemail_freecall);
        if (callButton != null)
            callButton.setOnClickListener(new PushVoiceMailCallbackListener(this));
        smsButton = (ImageButton) findViewById(R.id.push_voicemail_freesms);
        if (smsButton != null)
            smsButton.setOnClickListener(new PushVoiceMailDeleteListener(this));
    }

    public final void setListener(PushVoiceMailCallback listener) {
        this.listener = listener;
    }

    /**
     * displayName is used without a null check, so this must follow onFinishInflate.
     */
    public final void bind(Intent intent) {
        phoneNumber = intent.getStringExtra("cl");
        contactName = intent.getStringExtra("cdn");
        String displayNameText = VippieApplication.getContactName(contactName);
        displayName.setText(displayNameText);

        VippieApplication.getSipManager().getContactsManager().playSmsRingtone();

        // The avatar is found from the "cdn" name, which loadAvatar uses as the number to look up.
        loadAvatar(avatar, contactName);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.push_notification_voicemail_content;
    }
}
