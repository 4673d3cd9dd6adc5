/*
 * Shows a push panel for an incoming chat message: the sender's name and avatar, the arrival time,
 * the text or an attachment label, a reply field and call buttons. onFinishInflate looks up the
 * views, attaches this package's listener objects to them and starts with the reply button
 * disabled; ReplyTextWatcher later enables it while the field holds text. bind reads the intent,
 * chooses how to render the body and plays the message ringtone. The listener given to setListener
 * is read by the click handlers and is cleared, together with the views, on detach.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.messages.EmoticonImageGetter;
import com.dalromex.callsapp.messages.MessageHtmlFormatter;
import com.dalromex.callsapp.messages.TildeEscaper;
import com.dalromex.callsapp.messages.TildeMatcher;

public class PushMessageContent extends PushNotificationContent {
    private ImageView avatar;

    private TextView titleView;
    private TextView fromView;
    private TextView bodyView;
    private TextView timeView;
    private ImageButton callButton;
    private ImageButton videoButton;

    private ImageView attachmentIcon;

    /**
     * These are package-visible so ReplyTextWatcher and the other listener classes in this package
     * can reach the reply field and its button.
     */
    EditText replyText;
    ImageButton replyButton;
    /**
     * Both constructors set this to 0, and it is passed unchanged to the listener when the body is
     * tapped.
     */
    int messageType;

    PushMessageCallback listener;

    private Context context;

    /**
     * A value of -1 means plain text, while 0, 1 and 2 mean image, video and audio attachments, as
     * chosen in bind.
     */
    private int attachmentType;
    String phoneNumber, contactName;
    private String messageText;
    private String messageId;

    public PushMessageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageType = 0;
        this.context = context;
    }

    public PushMessageContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        messageType = 0;
        this.context = context;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        avatar = null;

        titleView = null;
        fromView = null;
        bodyView = null;
        timeView = null;
        replyText = null;
        replyButton = null;
        callButton = null;
        videoButton = null;

        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView) findViewById(R.id.call_avatar);
        fromView = (TextView) findViewById(R.id.push_message_notification_from);

        bodyView = (TextView) findViewById(R.id.push_message_notification_message_body);
        // Tapping the body calls the listener's onAction with the type, name and number.
        if (bodyView != null)
            bodyView.setOnClickListener(new PushMessageClickListener(this));
        attachmentIcon = (ImageView) findViewById(R.id.attachment_icon);
        timeView = (TextView) findViewById(R.id.push_message_notification_time);

        replyText = (EditText) findViewById(R.id.push_message_notification_reply_msg_text);
        if (replyText != null) {
            // The watcher switches the reply button on and off as the text changes, while a tap on
            // the field itself goes to PushMessageCloseListener.
            replyText.addTextChangedListener(new ReplyTextWatcher(this));
            replyText.setOnClickListener(new PushMessageCloseListener(this));
        }
        replyButton = (ImageButton) findViewById(R.id.push_message_notification_reply_btn);
        if (replyButton != null)
            replyButton.setOnClickListener(new PushMessageSendListener(this));
        callButton = (ImageButton) findViewById(R.id.push_message_vippie_call);
        if (callButton != null)
            callButton.setOnClickListener(new PushMessageCallListener(this));
        videoButton = (ImageButton) findViewById(R.id.push_message_video_call);
        if (videoButton != null)
            videoButton.setOnClickListener(new PushMessageSaveListener(this));

        // The reply field starts empty, so the send button starts disabled until text is typed.
        disableReply();
    }

    /**
     * Does nothing when the layout has no reply button.
     */
    final void disableReply() {
        if (replyButton != null)
            replyButton.setEnabled(false);
    }

    public final void setListener(PushMessageCallback listener) {
        this.listener = listener;
    }

    /**
     * Uses fromView, timeView and bodyView without null checks, so onFinishInflate must have run
     * first.
     */
    public final void bind(Intent intent) {
        phoneNumber = intent.getStringExtra("cl");
        messageText = intent.getStringExtra("message");
        messageId = intent.getStringExtra("id");
        // When a message id is present, it is registered as pending with the application before
        // anything is shown.
        if (messageId != null)
            VippieApplication.addPending(messageId);
        contactName = intent.getStringExtra("cdn");
        String displayNameText = VippieApplication.getContactName(contactName);
        fromView.setText(displayNameText);

        // The shown time is the device's local time when bind runs; for example, 9:05 is formatted
        // as "09:05".
        Time now = new Time();
        now.setToNow();
        timeView.setText(String.format("%02d:%02d", now.hour, now.minute));
        timeView.setVisibility(View.VISIBLE);

        // A null action means the intent carries the attachment type directly as an int extra,
        // which defaults to -1 (plain text) when absent.
        String act = intent.getAction();
        if (act == null)
            attachmentType = intent.getIntExtra("extra_message_att_type", -1);
        else if (act.equals("ACTION_PUSH_NOTIFICATION_INTENT")) {
            String key = intent.getStringExtra("key");

            // A push intent carries only the key, which is mapped as follows: "tm" is text, "gm"
            // is image (0), "vm" is video (1) and "am" is audio (2). Any other key is shown as
            // text.
            if ("tm".equals(key))
                attachmentType = -1;
            else if ("gm".equals(key))
                attachmentType = 0;
            else if ("vm".equals(key))
                attachmentType = 1;
            else if ("am".equals(key))
                attachmentType = 2;
            else
                attachmentType = -1;
        }

        // The default branch covers -1 and any other value outside 0 to 2, and renders the text
        // body.
        switch (attachmentType) {
            default:
                if (attachmentIcon != null)
                    attachmentIcon.setVisibility(View.GONE);

                // Text that TildeMatcher flags is replaced by the unsupported-operation string.
                // Otherwise the text is unescaped, formatted as HTML and rendered with emoticon
                // images.
                if (TildeMatcher.containsTilde(messageText)) {
                    bodyView.setText(R.string.messages_unsupported_operation);
                } else {
                    String htmlBody = MessageHtmlFormatter.format(TildeEscaper.unescape(messageText));
                    bodyView.setText(Html.fromHtml(htmlBody, new EmoticonImageGetter(context, (byte) 0), null));
                }
                break;
            case 0:
                // The attachment cases show only an icon and a label; the message text itself is
                // not displayed.
                if (attachmentIcon != null) {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentIcon.setImageResource(R.drawable.att_conv_image);
                }
                bodyView.setText(context.getString(R.string.image_attachment));
                break;
            case 1:
                if (attachmentIcon != null) {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentIcon.setImageResource(R.drawable.att_conv_movie);
                }
                bodyView.setText(context.getString(R.string.video_attachment));
                break;
            case 2:
                if (attachmentIcon != null) {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentIcon.setImageResource(R.drawable.att_conv_music);
                }
                bodyView.setText(context.getString(R.string.audio_attachment));
                break;
        }

        // The message ringtone plays on every bind, whatever the attachment type.
        VippieApplication.getSipManager().getContactsManager().playSmsRingtone();

        // As in the other panels, the avatar is looked up with the "cdn" contact name.
        loadAvatar(avatar, contactName);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.push_notification_message_content;
    }
}
