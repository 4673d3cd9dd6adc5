/*
 * Receives C2DM push intents and registration callbacks. onMessage disables push when the stored
 * settings show the user as logged out, and ignores the push while SIP is registered. Otherwise it
 * resumes registration and stores a pending intent for PushNotificationActivity carrying the push
 * extras. onRegistered starts a RegistrationIdChecker thread with the new token.
 * registerInPushWebService posts the credentials and token to the push web service and saves the
 * token only on a "200" reply. refreshC2DMRegistrationState registers, or sends an unregister
 * request, only on API level 8 and above.
 */
package com.dalromex.callsapp.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.push.c2dm.C2DMBaseReceiver;
import com.dalromex.callsapp.push.c2dm.C2DMRegistrar;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VippiePushReceiver extends C2DMBaseReceiver {
	/**
	 * Static and initialised to the string "NULL"; onUnregistered posts this value. onRegistered's
	 * parameter shadows it and is not stored here.
	 */
	public static String registrationId = "NULL";
	public VippiePushReceiver() {
        // The sender id given to the base receiver; refreshC2DMRegistrationState registers with
        // the same value.
        super("YOUR_C2DM_SENDER_ID");
        Logger.debug("PUSH: VippiePushReceiver(YOUR_C2DM_SENDER_ID)");
	}
	
	@Override
    public final void onError() {
        Logger.debug("PUSH: VippiePushReceiver: onError");
    }

	/**
	 * Called when the message is received.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("PUSH: VippiePushReceiver: onReceive");
        // All handling, including dispatch to onMessage and onRegistered, is left to the base
        // class.
        super.handleIntent(context, intent);
	}
	
	/**
	 * Called when the message is received.
	 */
	@Override
	protected final void onMessage(Intent intent) {
		Logger.debug("PUSH: VippiePushReceiver: onMessage()");
		// check if user is not already regitered
		boolean appIsRegistered = VippieApplication.getSipManager().isRegistered();
        // A logged-out user disables push even if SIP still reports being registered.
        if (!VippieApplication.getSettings().isRegistered2())
        {
        	// something wrong - push still running but user is logged out
        	// stop in definitive way
        	VippieApplication.disablePush();
        }
        else if (appIsRegistered) {
        	Logger.warn("VippiePushReceiver: push dissmissed, reason: registered or registering");        	
        } else {
			// Each extra is logged as a string; extras that are not strings log as null.
			for (String key : intent.getExtras().keySet()) {
				Logger.info("PUSH: " + key + ": " + intent.getStringExtra(key));
			}
        	Logger.debug("Vippie Push reciever calling register");
        	VippieApplication.resumeRegistration();
			Intent pushIntent = new Intent(VippieApplication.getAppContext(),
					PushNotificationActivity.class);
			pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pushIntent.setAction("ACTION_PUSH_NOTIFICATION_INTENT");
			// The widget type comes from PushKeyTypes. The other keys are copied as strings, so
			// missing ones arrive as null extras.
			pushIntent.putExtra("push_notification_type", PushKeyTypes.getPushType(intent));
			pushIntent.putExtra("key", intent.getStringExtra("key"));
			pushIntent.putExtra("caller", intent.getStringExtra("caller"));
			pushIntent.putExtra("cl", intent.getStringExtra("cl"));
			pushIntent.putExtra("cdn", intent.getStringExtra("cdn"));
			pushIntent.putExtra("ci", intent.getStringExtra("ci"));
			pushIntent.putExtra("ct", intent.getStringExtra("ct"));
			pushIntent.putExtra("message", intent.getStringExtra("message"));
			pushIntent.putExtra("id", intent.getStringExtra("id"));
			pushIntent.putExtra("type", intent.getStringExtra("type"));
			pushIntent.putExtra("os", intent.getStringExtra("os"));
			// The activity is not started here; the intent is handed to the application to launch
			// later.
			VippieApplication.setPendingPushIntent(pushIntent);
        }
	}

	/**
	 * Called when a registration token has been received.
	 */
	@Override
	public final void onRegistered(Context context, String registrationId) {
		Logger.info("PUSH: VippiePushReceiver: onRegistered()");
		super.onRegistered(context, registrationId);
        Logger.info("PUSH: onReceive");
        Logger.info("PUSH: RegistrationID: " + registrationId);
        Logger.info("PUSH: RegistrationID lenght: " + registrationId.length());
        // The check runs on its own thread, after the base class has handled the token.
        RegistrationIdChecker task = new RegistrationIdChecker(this, registrationId);
        task.start();
	}
	
    static void registerInPushWebService(String registrationId) {
		Logger.debug("PUSH: VippiePushReceiver: registerInPushWebService()");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
    	AccountInfo accountInfo = VippieApplication.getSettings();
    	nvps.add(new BasicNameValuePair("l", accountInfo.getUserName()));
    	nvps.add(new BasicNameValuePair("p", accountInfo.getPassword()));
    	nvps.add(new BasicNameValuePair("dt", registrationId));
    	// The form carries the user name, password, device token and a type field.
    	nvps.add(new BasicNameValuePair("t", "p"));
    	
    	HttpFormPoster poster = new HttpFormPoster();
		try {
			String result = poster.post(nvps, "https://api.example/pn.ashx", null);
			// The token is saved to settings only on an exact "200" reply. Any other reply is just
			// logged, and exceptions are logged at info level and swallowed.
			if (result.equals("200")) {
				SettingsManager settingsManager = VippieApplication.getSettings().getSettingsStore();
				settingsManager.getSetting("settings_key_push_reg_id").setStringValue(registrationId);
				settingsManager.save();
			}    		
    		Logger.info("PUSH: Response: " + result);
		} catch (Exception e1) {
    		Logger.info("PUSH: Error registering for push ", e1);
		}
	}
	
	@Override
    public final void onUnregistered(Context context) {
        Logger.debug("PUSH: VippiePushReceiver: onUnregistered()");
    	// The static registrationId is reported to the web service before the base class handles
    	// the unregistration.
    	registerInPushWebService(registrationId);
        super.onUnregistered(context);
	}
	
	public static void refreshC2DMRegistrationState(Context context, boolean enabled) {
        Logger.debug("PUSH: VippiePushReceiver: refreshAppC2DMRegistrationState()");
		// Below API level 8 this method does nothing in either direction.
		if (Build.VERSION.SDK_INT >= 8) {
		    if (enabled) {
                // Logs the registration id stored in C2DM shared preferences, or an empty string
                // when there is none.
                Logger.debug("PUSH: " + context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getString("dm_registration", ""));
                C2DMRegistrar.register(context, "YOUR_C2DM_SENDER_ID");
		    } else {
		        Logger.debug("PUSH: C2DMessaging: unregister()");
		        // The request targets the Google services package, and the broadcast PendingIntent
		        // identifies this app to it.
		        final Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		        unregIntent.setPackage("com.google.android.gsf");
		        unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		        context.startService(unregIntent);			
		    }
		}		    		    
	}
}
