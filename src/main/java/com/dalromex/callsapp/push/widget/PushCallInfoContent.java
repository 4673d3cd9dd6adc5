/*
 * Shows a push panel for an incoming or missed call: the contact name, an avatar, an info line
 * and, for missed calls only, call, video and message buttons. onFinishInflate looks up the
 * inflated views and gives each button a click listener that reads this view's number, name and
 * listener fields at click time. bind fills those fields and views from the intent extras, so it
 * must run after inflation and before detach, which clears the views and the listener.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.push.PushCallKeys;

public class PushCallInfoContent extends PushNotificationContent {
    private ImageView avatar;
    private TextView displayName;
    private ImageView callImage;
    private TextView infoText;

    private LinearLayout actionsLayout;
    private ImageButton callButton;
    private ImageButton videoButton;
    private ImageButton smsButton;

    private Context context;

    /**
     * Set through setListener and read by the button listeners when a click happens, so it must be
     * set before any button is tapped.
     */
    CallInfoListener listener;

    /**
     * These are package-visible so the click listeners can pass them on; bind fills them from the
     * "cl" and "cdn" extras.
     */
    String phoneNumber, contactName;

    private String contactId;

    public PushCallInfoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushCallInfoContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Drops the view and listener references once the panel leaves the window, so bind must not be
     * called after this.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        avatar = null;
        displayName = null;
        callImage = null;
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

        avatar = (ImageView) findViewById(R.id.call_avatar);
        displayName = (TextView) findViewById(R.id.push_call_info_display_name);
        callImage = (ImageView) findViewById(R.id.push_call_info_call_image);
        infoText = (TextView) findViewById(R.id.push_call_info_call_info_text);

        actionsLayout = (LinearLayout) findViewById(R.id.push_missied_call_info_actions);
        // A button missing from the layout comes back null and simply gets no click listener.
        callButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_call);
        if (callButton != null)
            callButton.setOnClickListener(new CallInfoCallClickListener(this));
        videoButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_video_call);
        if (videoButton != null)
            videoButton.setOnClickListener(new CallInfoVideoClickListener(this));
        smsButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_freesms);
        if (smsButton != null)
            smsButton.setOnClickListener(new CallInfoSmsClickListener(this));
    }

    public final void setListener(CallInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the "cl", "ci" and "cdn" extras; the views are used without null checks, so
     * onFinishInflate must already have run.
     */
    public final void bind(Intent intent) {
        phoneNumber = intent.getStringExtra("cl");
        contactId = intent.getStringExtra("ci");
        contactName = intent.getStringExtra("cdn");
        // The display name is resolved from the "cdn" name, not from the "cl" number.
        String displayNameText = VippieApplication.getContactName(contactName);
        displayName.setText(displayNameText);

        // Only the key "ic" counts as incoming; "mc", a missing key and any other key take the
        // missed-call branch.
        boolean incoming = PushCallKeys.isIncomingCall(intent.getStringExtra("key"));
        // An incoming call hides the action buttons and starts ringing. A missed call plays the
        // message ringtone and shows the buttons instead.
        if (incoming) {
            actionsLayout.setVisibility(View.GONE);
            infoText.setText(context.getString(R.string.push_notification_call_info_incoming_call));
            VippieApplication.getSipManager().getContactsManager().startRinging();
        } else {
            VippieApplication.getSipManager().getContactsManager().playSmsRingtone();
            actionsLayout.setVisibility(View.VISIBLE);
            infoText.setText(context.getString(R.string.push_notification_call_info_missed_call));
        }

        // The avatar is looked up with the "cdn" contact name, the same value used for the display
        // name.
        loadAvatar(avatar, contactName);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.push_notification_call_info_content;
    }
}
