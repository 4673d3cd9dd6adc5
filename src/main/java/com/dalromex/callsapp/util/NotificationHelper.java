/*
 * Posts and cancels the app's status bar notifications under three fixed ids: 1 for the SIP
 * registration state, 2 for incoming chat messages and 3 for the voicemail waiting count. Each
 * show method builds a PendingIntent that opens the matching activity, fills an old-style
 * Notification and posts it, logging any failure instead of throwing. The static chat address set
 * by the chat screen is shared state. showMessageNotification reads it to skip the notification
 * for the chat the user already has open. The clear methods cancel by the same ids, so the ids
 * must stay in step between the show and clear paths.
 */
package com.dalromex.callsapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.DialerTabsActivity;
import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.dialer.NewCallingActivity;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.dalromex.callsapp.features.voicemail.MainVoicemailActivity;
import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.messages.MsgThreadsActivity;
import com.dalromex.callsapp.push.PushNotificationActivity;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.MessageNotifier;
import com.jalvatra.util.Logger;

/**
 * Helper class for emitting status bar notifications.
 *
 */
public final class NotificationHelper {

    /**
     * Address of the chat currently on screen; the empty string means none. Each incoming message
     * address is compared with it, and a match suppresses the status bar entry and the popup.
     */
    private static String currentChatAddress = "";

    /**
     * Sets current chat address. (Prevents showing chat notification when the user is in the same chat).
     *
     * @param address sip chat address
     */
    public static void setCurrentChatAddress(String address) {
        currentChatAddress = address;
    }

    /**
     * Clears current chat address.
     */
    public static void clearCurrentChatAddress() {
        // Reset to empty rather than null, because showMessageNotification calls equals on this
        // field.
        currentChatAddress = "";
    }

    /**
     * Shows register status notification.
     *
     * @param context application context
     */
    public static void showRegisterNotification(final Context context) {
        // Returns before building anything, so when status notifications are disabled an existing
        // entry with id 1 is left as it is rather than updated.
        if (VippieApplication.getSipManager().isStatusNotificationDisabled()) {
            return;
        }

        Logger.info("NotificationHelper: showRegisterNotification");

        final Account sm = VippieApplication.getSipManager();
        final boolean isRegistered = sm.isRegistered();
        final boolean isRegistering = sm.isRegistering();
        // Registered takes precedence over registering; the not-registered text is shown only when
        // both are false.
        final String status = isRegistered ? 
                context.getText(R.string.account_registered).toString() :
                        isRegistering ? 
                                context.getText(R.string.account_trying_register).toString() :
                                    context.getText(R.string.account_not_registered).toString();
        final AccountInfo settings = VippieApplication.getSettings();
        final String info = settings.getSipServer() + ": " + settings.getUserName();
        // The inactive icon is used while registering as well as when unregistered.
        final int icon = isRegistered ? R.drawable.icon : R.drawable.icon_inactive;
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, DialerTabsActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing dialer instance at the top of the stack
        // instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction("CALLED_FROM_NOTIFICATION_BAR_STATE");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls refresh the same
        // PendingIntent rather than create new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A null ticker means no ticker text is shown when the registration state changes.
        final Notification notification = new Notification(icon, null, 0L);
        notification.setLatestEventInfo(context, status , info, contentIntent);
        // The ongoing flag keeps the entry from being removed by the user's clear-all; it goes
        // away only through a cancel with id 1.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        try {
            notificationManager.notify(1, notification);
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

    /**
     * Clears all notifications.
     *
     * @param context application context
     */
    public static void clearAllNotifications(final Context context) {
        // Ids 1, 2 and 3 match the register, message and MWI notifications.
        cancelNotification(context, 1);
        cancelNotification(context, 2);
        cancelNotification(context, 3);
    }

    /**
     * Shows message notification.
     *
     * @param context application context
     * @param address chat address
     * @param message message text to display in notification
     * @param from sender data passed on to the popup notification
     */
    public static void showMessageNotification(final Context context, final String address, final String message, final String from) {
        // A null address never equals the current chat, so it is treated as a message from another
        // chat.
        if (!currentChatAddress.equals(address)) {
            Logger.info("NotificationHelper: showMessageNotification");
            final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MessagesActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("MESSAGES_TYPE", 0);
            notificationIntent.putExtra("EXTRA_ADDRESS", address);
            // FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent, so tapping
            // opens the thread of the most recent message even after earlier ones.
            final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Resolves a display name for the sender from contacts; it is used only in the
            // notification title.
            final String cntName = VippieApplication.getContactAddress(VippieApplication.getContactsManager().findByNumber(address, true), address);
            CharSequence notificationText = context.getText(R.string.message_notification_title) + ": " + cntName;
            // Types 0, 1 and 2 replace the body with a localized image, video or audio label; any
            // other type shows the raw message text.
            int curType = AttachmentType.typeOf(message);
            String msg;
            switch (curType) {
                case 0: msg = context.getString(R.string.image_attachment); break;
                case 1: msg = context.getString(R.string.video_attachment); break;
                case 2: msg = context.getString(R.string.audio_attachment); break;
                default: msg = message;
            }
            // if length > 32 then cut it and replace with '...'
            String shortMsg = msg;
            // Example: a 40-character text becomes its first 29 characters plus three dots, 32
            // characters in all; a null message passes through unchanged.
            if(msg != null && msg.length() > 32) {
                shortMsg = msg.substring(0, 29) + "...";
            }
            // Unlike the registration entry, this one carries ticker text and the current time.
            final Notification notification = new Notification(R.drawable.ic_stat_chat_new, context.getText(R.string.message_notification_ticked), System.currentTimeMillis());
            notification.setLatestEventInfo(context, notificationText, shortMsg, contentIntent);
            try {
                notificationManager.notify(2, notification);
            } catch (Throwable t) {
                Logger.logError(t);
            }
            final AccountInfo settings = VippieApplication.getSettings();
            boolean notifInStatusBar = false;
            if (settings.isPopUpNotificationsEnabled()) {
                // The popup is chosen only when popups are enabled and no chat, thread list or
                // call screen is in front.
                notifInStatusBar = !MessagesActivity.isChatResumed() && !MsgThreadsActivity.isVisible() && !NewCallingActivity.isActive();
            }
            if (notifInStatusBar) {
                // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK
                // because it is not an activity. The popup receives the full text, not the
                // 32-character version.
                final Intent exitIntent = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
                exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                exitIntent.putExtra("push_notification_type", 1);
                exitIntent.putExtra("cdn", address);
                exitIntent.putExtra("message", msg);
                exitIntent.putExtra("cl", from);
                exitIntent.putExtra("extra_message_att_type", curType);
                VippieApplication.getAppContext().startActivity(exitIntent);
            } else {
                // During an active call no new-message notify is issued at all.
                if (!NewCallingActivity.isActive()) {
                    MessageNotifier sm = VippieApplication.getSipManager().getContactsManager();
                    if (sm != null) {
                        sm.notifyNewMessage();
                    }
                }
            }
        } else {
            // Messages for the open chat still trigger the notifier's new-message signal; only the
            // status bar entry and the popup are skipped.
            MessageNotifier sm = VippieApplication.getSipManager().getContactsManager();
            if (sm != null) {
                sm.notifyNewMessage();
            }
        }
    }

    /**
     * Shows MWI notification.
     *
     * @param context application context
     * @param count number of new messages in voicemail
     */
    public static void showMwiNotification(final Context context, final int count) {
        Logger.info("NotificationHelper: showMwiNotification");
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainVoicemailActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        CharSequence notificationText = context.getString(R.string.voicemail_notification_title);
        // The count is formatted into the localized template, then shortened by the same
        // 32-character rule as messages.
        String voicemail = String.format(context.getString(R.string.voicemail_notification_text), count);
        // if length > 32 then cut it and replace with '...'
        voicemail = voicemail != null && voicemail.length() > 32 ? voicemail.substring(0, 29) + "..." : voicemail;
        final Notification notification = new Notification(R.drawable.ic_stat_chat, context.getText(R.string.voicemail_notification_ticked), System.currentTimeMillis());
        notification.setLatestEventInfo(context, notificationText, voicemail, contentIntent);
        try {
            // Id 3 is the one clearMwiNotification and clearAllNotifications cancel.
            notificationManager.notify(3, notification);
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

    /**
     * Clears message notification.
     *
     * @param context application context.
     */
    public static void clearMessageNotification(final Context context) {
        Logger.info("MessagesActivity: clearMessageNotification");
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Id 2 matches the id posted by showMessageNotification.
            notificationManager.cancel(2);
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

    /**
     * Clears MWI notification.
     *
     * @param context application context.
     */
    public static void clearMwiNotification(final Context context) {
        Logger.info("MessagesActivity: clearMessageNotification");
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nm.cancel(3);
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

    /**
     * Clears notification with specified id.
     *
     * @param context app context
     * @param id notification id
     */
    private static void cancelNotification(final Context context, final int id) {
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Cancelling an id with nothing posted does nothing; other failures are only logged.
            notificationManager.cancel(id);
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

}
