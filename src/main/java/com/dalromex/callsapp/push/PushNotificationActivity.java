/*
 * Shows a full-screen sheet for an incoming push: a call, message, voicemail, social or payment
 * notice. Each new intent wakes the screen, takes a wake lock and disables the keyguard if they
 * are not already held, and schedules a 30-second auto-close through the handler. It then hides
 * all five content widgets and shows only the one that matches the intent's type. Closing goes
 * through finishPushNotification, which uses the SIP manager's started-from-push flag to decide
 * between exiting the application and resetting registration. onDestroy releases the wake lock and
 * restores the keyguard unless the close path asked to keep it disabled.
 */
package com.dalromex.callsapp.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.push.widget.PushCallInfoContent;
import com.dalromex.callsapp.push.widget.PushMessageContent;
import com.dalromex.callsapp.push.widget.PushPaymentRequiredContent;
import com.dalromex.callsapp.push.widget.PushSocialContent;
import com.dalromex.callsapp.push.widget.PushVoiceMailContent;
import com.dalromex.callsapp.util.NotificationHelper;
import com.jalvatra.util.Logger;

public class PushNotificationActivity extends VippieActivity {
    private PushMessageContent messageContent;
    private PushCallInfoContent callInfoContent;
    private PushVoiceMailContent voiceMailContent;
    private PushSocialContent socialContent;
    private PushPaymentRequiredContent paymentContent;

    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private TextView statusText;
    private Context activityContext;

    /**
     * Set by onNewIntent from the intent action: true for ACTION_PUSH_NOTIFICATION_INTENT, false
     * when the action is null. Any other action leaves the previous value.
     */
    boolean startedFromPush;

    /**
     * Reply sender bound to this activity, created along with it.
     */
    final MessageReplyCallback messageCallback = new MessageReplyCallback(this);

    /**
     * A message with what 1 is the auto-close timeout; PushNotificationHandler finishes the
     * activity when it arrives.
     */
    private Handler handler = new PushNotificationHandler(this);
    /**
     * Defaults to true. finishPushNotification overwrites it, and onDestroy reads it to choose
     * between restoring the keyguard and cancelling the timeout.
     */
    private boolean keyguardRestoreNeeded = true;

    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.push_notification_dialog);
        activityContext = PushNotificationActivity.this;

        closeButton = (ImageView) findViewById(R.id.message_notification_close_btn);
        // Every listener created below holds this activity so its actions can finish or close it.
        closeButton.setOnClickListener(new CloseClickListener(this));

        // message pushes
        messageContent = (PushMessageContent) findViewById(R.id.push_message_content);
        messageContent.setListener(new PushMessageActions(this));

        // call pushes
        callInfoContent = (PushCallInfoContent) findViewById(R.id.push_call_info_content);
        callInfoContent.setListener(new PushWidgetActionListener(this));

        // voice mail push
        voiceMailContent = (PushVoiceMailContent) findViewById(R.id.push_voicemail_content);
        voiceMailContent.setListener(new PushVoiceMailActions(this));

        // social network push
        socialContent = (PushSocialContent) findViewById(R.id.push_social_content);
        socialContent.setListener(new PushWidgetActionListener(this));

        // payment info push
        paymentContent = (PushPaymentRequiredContent) findViewById(R.id.push_payment_content);
        paymentContent.setListener(new PushPaymentActions(this));

        statusText = (TextView) findViewById(R.id.call_status);

        // The launch intent goes through the same setup as later intents. The widgets and
        // statusText must be looked up before this call because onNewIntent uses them.
        onNewIntent(getIntent());
    }

    /**
     * Removes close timeout from the handler.
     */
    protected final void cancelTimeout() {
        // Drops every pending auto-close message. It releases neither the wake lock nor the
        // keyguard.
        handler.removeMessages(1);
    }

    /**
     * Releases resources.
     */
    protected final void releaseAll() {
        // Both helpers null their field after releasing it, so a repeated call does nothing more.
        releaseWakeLock();
        reenableKeyguard();
    }

    /**
     * Closes the activity and clears resources.
     */
    protected final void closeAndFinish(boolean closeService) {
        // Always passes true for enableKeyguard, so onDestroy re-enables the keyguard.
        finishPushNotification(closeService, true);
    }

    /**
     * Closes the activity and clears resources.
     * When the application was started from push, it exits if closeService is set
     * and the application was not running; otherwise registration is reset.
     */
    protected final void finishPushNotification(boolean closeService, boolean enableKeyguard) {
        Logger.debug("PushNotificationActivity finishPushNotificationActivity closeService: " + closeService + " enable keyguard after finish " + enableKeyguard);
        // Passing false keeps the keyguard disabled after finishing; onDestroy then only cancels
        // the timeout.
        keyguardRestoreNeeded = enableKeyguard;
        VippieApplication.getSipManager().getContactsManager().reset();
        // finish only requests the close; the registration checks below still run in this call.
        finish();

        boolean isAppRunning = VippieApplication.isAppRunning();
        // This is the SIP manager's flag, not the startedFromPush field. Callers such as
        // CloseClickListener pass the field in as closeService.
        boolean startedFromPush = VippieApplication.getSipManager().isStartedFromPush();
        Logger.debug(String.format("PushNotificationActivity finishPushNotificationActivity isAppRunning:%b startedFromPush:%b", isAppRunning, startedFromPush));
        // Example: started from push, closeService true, app not running leads to exitApplication.
        // closeService false, or the app running, leads to resetRegistration. If the app was not
        // started from push, nothing more happens.
        if (startedFromPush) {
            if (closeService && !isAppRunning) {
                VippieApplication.exitApplication();
            } else {
                VippieApplication.resetRegistration();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // acquire WakeLock if we don't already have it
        if (wakeLock == null) {
            Logger.debug("Calling: acquiring WakeLock");
            try {
                final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "Vippie");
                wakeLock.acquire();

                Logger.info("Calling: acquired WakeLock");
            } catch (Exception e) {
                Logger.error("Calling: error acquiring WakeLock: " + e);
            }
        }

        // A keyguard lock is created only when none is held, so the one re-enabled later is the
        // one that was disabled.
        if (keyguardLock == null) {
            final KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = km.newKeyguardLock("Vippie");
            keyguardLock.disableKeyguard();
        }

        // close dialog after 30 seconds
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 30 * 1000);

        // When the extra is missing, the type defaults to 1, the message widget.
        int type = intent.getIntExtra("push_notification_type", 1);
        // The flag stays false unless an earlier intent set it to true.
        if (intent.getAction() == null) {
            this.startedFromPush = false;
        } else if (intent.getAction().equals("ACTION_PUSH_NOTIFICATION_INTENT")) {
            this.startedFromPush = true;
        }

        // Everything is hidden first so at most one widget shows after the switch. For an unknown
        // type no widget is shown and statusText keeps its previous text.
        messageContent.setVisibility(View.GONE);
        callInfoContent.setVisibility(View.GONE);
        voiceMailContent.setVisibility(View.GONE);
        socialContent.setVisibility(View.GONE);
        paymentContent.setVisibility(View.GONE);

        // Contacts are reset and refreshed before any widget binds the intent.
        VippieApplication.getSipManager().getContactsManager().reset();
        VippieApplication.getSipManager().getContactsManager().refresh();

        switch (type) {
            // call pushes
            case 0:
                callInfoContent.bind(intent);
                callInfoContent.setVisibility(View.VISIBLE);

                String key = intent.getStringExtra("key");

                // The intent's key chooses between the incoming and the missed status text.
                if (PushCallKeys.isIncomingCall(key)) {
                    statusText.setText(activityContext.getString(R.string.push_notyfication_incoming));
                } else {
                    statusText.setText(activityContext.getString(R.string.push_notyfication_missed));
                }

                break;

            // message pushes
            case 1:
                messageContent.bind(intent);
                messageContent.setVisibility(View.VISIBLE);
                statusText.setText(activityContext.getString(R.string.push_notyfication_sms));
                break;

            // voice mail push
            case 2:
                voiceMailContent.bind(intent);
                voiceMailContent.setVisibility(View.VISIBLE);
                statusText.setText(activityContext.getString(R.string.push_notyfication_voicemail));
                break;

            // social network push
            case 3:
                socialContent.bind(intent);
                socialContent.setVisibility(View.VISIBLE);
                statusText.setText(activityContext.getString(R.string.push_notyfication_social));
                break;

            // payment info push
            case 4:
                // The payment widget is only shown; unlike the other cases it is not bound to the
                // intent.
                paymentContent.setVisibility(View.VISIBLE);
                statusText.setText(activityContext.getString(R.string.push_notyfication_payment));
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The wake lock is always released here. The keyguard is restored only when
        // keyguardRestoreNeeded is true, which it is unless finishPushNotification was called with
        // enableKeyguard false.
        releaseWakeLock();
        if (keyguardRestoreNeeded) {
            this.reenableKeyguard();
        } else {
            cancelTimeout();
        }
        super.onDestroy();
        VippieApplication.getSipManager().getContactsManager().reset();
        VippieApplication.getSipManager().getContactsManager().refresh();
    }

    /**
     * A failed release is logged, and the field is cleared in either case so no second release is
     * attempted.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            Logger.debug("Calling: Releasing WakeLock");
            try {
                wakeLock.release();
                Logger.info("Calling: Released WakeLock");
            } catch (Exception e) {
                Logger.error("Calling: error releasing WakeLock: " + e);
            }
            wakeLock = null;
        }
    }

    /**
     * Re-enables only the lock this activity disabled, then clears it so a second call does
     * nothing.
     */
    private void reenableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    /*Open Messages Activity*/
    public final void openMessages(int type, String login, String address) {
        // Clears the message notification, then opens MessagesActivity with CLEAR_TOP, passing the
        // type, address and login as extras.
        NotificationHelper.clearMessageNotification(VippieApplication.getAppContext());

        Intent intent = new Intent(VippieApplication.getAppContext(), MessagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MESSAGES_TYPE", type);
        intent.putExtra("EXTRA_ADDRESS", address);
        intent.putExtra("EXTRA_LOGIN", login);
        startActivity(intent);
    }
}
