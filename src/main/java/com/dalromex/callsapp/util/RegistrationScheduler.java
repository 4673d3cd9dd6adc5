/*
 * Arms a one-shot wake-up alarm that tells a RegistrationListener registration is due when it
 * fires, carrying a force-unregister flag. Only one alarm can be pending at a time.
 * scheduleRegistration registers a private broadcast receiver for the alarm's action and sets the
 * alarm, cancelRegistration cancels both, and onAlarmFired tears down the receiver before calling
 * the listener. A non-null pendingRegistration marks the pending state, and every public method is
 * synchronized on this object to keep that state consistent.
 */
package com.dalromex.callsapp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jalvatra.util.Logger;

import java.util.Calendar;

/**
 * Provides means to schedule delayed registration using {@link AlarmManager}.
 */
public class RegistrationScheduler {

    /**
     * The alarm broadcast and the receiver filter must use this same action value.
     */
    private static final String ACTION_REGISTER = RegistrationScheduler.class.getName(); 

    private RegistrationListener listener;
    private Context context;
    private final UnregisterReceiver receiver = new UnregisterReceiver(this);
    private AlarmManager alarmManager;
    private PendingIntent pendingRegistration;

    /**
     * Creates new instance.
     * @param context Context
     */
    public RegistrationScheduler(final Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Sets registration scheduler listener.
     * 
     * @param listener registration listener
     */
    public final synchronized void setListener(final RegistrationListener listener) {
        this.listener = listener;
    }

    /**
     * Schedules registration.
     *
     * @param timeToRegister delay from current time when registration is to be performed
     * @param forceUnregister true if known registration (if any) shall be unregistered immediately.
     */
    public final synchronized void scheduleRegistration(final long timeToRegister, final boolean forceUnregister) {
        // A second request while one is pending is ignored, including its delay and flag; call
        // cancelRegistration first to reschedule.
        if (pendingRegistration == null) {
            try {
                Logger.info(String.format("RegistrationScheduler scheduled registration after %d ms - forceUnregister:%b", timeToRegister, forceUnregister));
                final Calendar now = Calendar.getInstance();
                // Example: a delay of 30000 moves the calendar 30 seconds ahead of now.
                now.add(Calendar.MILLISECOND, (int)timeToRegister);
                final Intent intent = new Intent(ACTION_REGISTER);
                intent.putExtra("force_unregister", forceUnregister);
                // FLAG_CANCEL_CURRENT drops any earlier broadcast intent with request code 1, so
                // the new force_unregister extra is delivered.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    final IntentFilter filter = new IntentFilter(ACTION_REGISTER);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From Android 13 the not-exported flag limits the receiver to broadcasts
                        // from within the app.
                        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(receiver, filter);
                    }
                } catch (final Exception ex) {
                    Logger.warn("RegistrationScheduler registering receiver error: " + ex);
                    // Returns without arming the alarm, leaving nothing pending so a later call
                    // can try again.
                    return;
                }
                alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
                // Marked pending only after the alarm is set, so a failure above leaves the
                // scheduler idle.
                pendingRegistration = pendingIntent;
            } catch (final Exception ex) {
                Logger.warn("RegistrationScheduler register after error: " + ex);
                unregisterReceiver();
            }
        } else {
            Logger.warn("RegistrationScheduler register schedule request ignored - already scheduled");
        }
    }

    /**
     * Cancels scheduled registration.
     *
     */
    public final synchronized void cancelRegistration() {
        if (pendingRegistration != null) {
            try {
                alarmManager.cancel(pendingRegistration);
            } catch (final Exception ex) {
                Logger.warn("RegistrationScheduler registration timer cancel error: " + ex);
            }
            unregisterReceiver();
            Logger.info("RegistrationScheduler registration timer cancelled");
        }
    }

    private void unregisterReceiver() {
        // Cleared first so the scheduler counts as idle even if unregistering fails, for example
        // when the receiver was never registered.
        pendingRegistration = null;
        try {
            context.unregisterReceiver(receiver);
        } catch (final Exception ex) {
            Logger.warn("RegistrationScheduler unregistering receiver error: " + ex);
        }
    }

    /**
     * Internal callback called by {@link UnregisterReceiver}. We need to get rid of receiver 
     * and forward to notify listener of due event.
     */
    final synchronized void onAlarmFired(final boolean forceUnregister) {
        // Teardown happens before the callback, so a listener that schedules again from inside
        // onRegistrationDue is accepted; the lock is reentrant on the same thread.
        unregisterReceiver();
        if (listener != null) {
            listener.onRegistrationDue(forceUnregister);
        }
    }

}
