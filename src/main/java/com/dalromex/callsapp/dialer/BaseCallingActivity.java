/*
 * Hosts the shared call-screen lifecycle for subclasses. It keeps the screen on, and it waits
 * until the window first gains focus before registering with the SIP calls manager. Call events
 * then go to hooks that subclasses can override. postCallsUpdate hands updates to a
 * CallsUpdateTask on the main-thread handler. onCallsRemoved finishes the activity once no calls
 * remain and may post a tab restore. The active and paused flags and currentCall are static, so
 * all instances share them. The wake lock and keyguard lock are taken on demand and released in
 * onDestroy, which also removes the listener and asks the balance manager to refresh.
 */
package com.dalromex.callsapp.dialer;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.balance.BalanceEvent;
import com.dalromex.callsapp.features.balance.BalanceManager;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.Conference;
import com.dalromex.callsapp.sip.SipCallsManager;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.VolumeController;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for activities that provide phone, prompts or similar functionality.
 *
 * This activity is responsible for:
 *  - maintaining active calls list,
 *  - handling hardware volume buttons
 *  - handling wake lock / screen lock
 */
public abstract class BaseCallingActivity extends VippieActivity {
	/**
	 * Static, so every instance shares it: set in onCreate, cleared in onDestroy, and read through
	 * isActive().
	 */
	private static boolean active = false;
	
	/**
	 * Listener bound to this activity. requestCalls registers it, and onDestroy removes it and
	 * then nulls it.
	 */
	private SipCallsManagerListener callsListener = new CallsListener(this);
	private SipCallsManager callManager;
	/**
	 * Created while the activity is constructed on the main thread, so tasks posted through
	 * postCallsUpdate run on that thread.
	 */
	private Handler uiHandler = new Handler();

    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private VolumeController volumeController;
    private ProximitySensorHelper proximityHelper;
	/**
	 * Set once requestCalls has added the listener to the calls manager.
	 */
	boolean requested;

    /**
     * True from onCreate until the first focus gain, so requestCalls runs at most once per
     * instance.
     */
    private boolean pendingRequest;
	
	/**
	 * Static and starts as true. onResume sets it to false and onPause sets it back to true.
	 */
	private static boolean paused = true;
	/**
	 * Captured once in onCreate: true when the keyguard was restricting input at creation time.
	 */
	protected boolean startedInScreenLock;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.verbose("Calling.onCreate()");
		active = true;
		super.onCreate(savedInstanceState);

        // Keep the screen on while the call activity is shown
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pendingRequest = true; // calls are requested once the window gains focus

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        startedInScreenLock = keyguardManager.inKeyguardRestrictedInputMode();//use this to monotr if we started in keyguard restricted mode.
        Logger.verbose("BaseCallingActivity mStartedInScreenLock: " + startedInScreenLock);

        proximityHelper = new ProximitySensorHelper(this);
	}
	
	/**
	 * Registers for call events; called once the window has focus.
	 */
	protected void requestCalls() {
		// The calls manager is fetched here each time. The cast needs the SIP manager to return
		// this app's SipCallsManager, or a ClassCastException follows.
		callManager = (SipCallsManager) VippieApplication.getSipManager().getCallsManager();
		callManager.addListener(callsListener);
		requested = true;
        try {
            // Asks for the current call state to be delivered to callsListener. A SipException
            // finishes the activity, but volumeController below is still assigned.
            callManager.requestCallsState(callsListener);
        }catch(SipException ceee){
            Logger.warn("BaseCallingActivity requestCalls error: " + ceee);
            finish();
        }

        // onKeyDown sends the hardware volume keys to this controller.
        volumeController = VippieApplication.getSipManager().getVolumeController();
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain while a request is pending registers the listener. The flag is
        // cleared first so later focus changes do not register it again.
        if(hasFocus && pendingRequest) {
            pendingRequest = false;
            requestCalls();
        }
    }


	protected final void enableScreenLock(){
		// Both screen-lock methods only toggle the proximity helper's held state.
		proximityHelper.setProximityHeld(true);
	}
	
	protected final void disableScreenLock(){
		proximityHelper.setProximityHeld(false);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The proximity hold is dropped whenever the activity leaves the foreground, so a subclass
		// that wants it while resumed must enable it again.
		disableScreenLock();
		paused = true;
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("static-access")
	@Override
	protected void onDestroy() {
		Logger.verbose("Calling.onDestroy()");
		
		// A release error is logged and swallowed so the rest of teardown still runs, and the
		// field is nulled either way.
		if (null != wakeLock) {
			Logger.debug("Calling: Releasing WakeLock");
			try {
				wakeLock.release();
				Logger.info("Calling: Released WakeLock");
			} catch (Exception e) {
				Logger.warn("Calling: error releasing WakeLock: "+ e);
			}
			wakeLock = null;
		}
		
		if (null != keyguardLock) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	
		// callManager is still null if requestCalls never ran, for example when the window never
		// gained focus.
		if (null != callManager){
			callManager.removeListener(callsListener);
		}
		
		callsListener = null;
		callManager = null;
		volumeController = null;
		// currentCall is static, so this clears the transfer target for every instance.
		currentCall = null;
		active = false;

        // Any exception from the balance refresh is logged, so super.onDestroy below is still
        // reached.
        try{
            BalanceManager bm = VippieApplication.getFeatures().getBalanceManager();
            if(bm != null) {
                bm.notifyEvent(BalanceEvent.REFRESH);
            }
        }catch(Exception e ) {
            Logger.error("BaseCallingActivity error refresh balance: " +e);
        }
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.verbose("Calling.onNewIntent()");
		// setIntent is not called here, so getIntent() in onCallsRemoved keeps returning the
		// intent that launched the activity.
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	private void handleIntent (Intent intent) {
        // Only an ACTION_GET_NUMBER intent, such as the one BaseDialerActivity.returnNumber sends,
        // transfers currentCall to the number in the NUMBER extra.
        if (null != intent.getAction() && intent.getAction().equals("ACTION_GET_NUMBER")) {
            final String number = intent.getStringExtra("NUMBER");
            Logger.verbose("Calling.onNewIntent() Transfering Call to number: "+ number);
            if (number != null) {
                final SipUri uri = VippieApplication.keepUri(SipUri.parse(number));
                Call c = currentCall;
			    Logger.info("Calling.transferCall: "+ c +" to "+ uri);
			    try{
				    // A transfer failure is only logged; the activity stays open.
				    callManager.transfer(c, uri);
			    } catch (SipException ceee) {
				    Logger.logException(ceee);
			    }
            }
            // currentCall is cleared even when NUMBER is absent, so a get-number round trip with
            // no number ends without a transfer.
            currentCall = null;
	    }
    }

    @Override
    public void onBackPressed() {
        // While calls remain, the whole task moves to the background so the call screen survives.
        // With zero calls the activity finishes.
        if(getCallCount() > 0) {
            // send the call activity to background while calls remain
            moveTaskToBack(true);
        }else{
            // no more calls, finish
            finish();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The volume keys go to the SIP volume controller and are consumed. MENU is swallowed, and
        // every other key gets default handling.
        case KeyEvent.KEYCODE_VOLUME_UP: volumeController.volumeUp(); break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: volumeController.volumeDown(); break;
            case KeyEvent.KEYCODE_MENU: break;
            default: return super.onKeyDown(keyCode, event);
        }
        return true;
	}
	
	protected final SipCallsManager getCallManager() {
		return callManager;
	}
	
	/**
	 * Static, so instances share it. handleIntent transfers this call and then clears it.
	 */
	protected static Call currentCall;
	protected final int getCallCount() {
		return calls.size();
	}
	
	/**
	 * Counts the calls whose isActive() is true. Example: three calls, two of which report active,
	 * returns 2.
	 */
	protected final int countActiveCalls() {
		int n= 0;
		for(@SuppressWarnings("rawtypes")Iterator it = calls.iterator(); null != it && it.hasNext(); ) {
			Call c = (Call)it.next();
			if(c.isActive() ) n++;
		}
		return n;
	}
	
	protected final VolumeController getVolumeController() {
		return volumeController;
	}

    /**
     * Returns activeCall, not the static currentCall.
     */
    protected final Call getCurrentCall() {
        return activeCall;
    }
	
	/*
	 * calls handling, to be overriden in inheriting classes
	 */
	List<Call> calls = new ArrayList<Call>();
	Call activeCall = null;
	/** Set by the subclass once its call views exist; CallsUpdateTask refreshes them only then. */
	boolean viewsReady;

	/**
	 * Subclasses rebuild their call views here.
	 */
	abstract void refreshCallViews();

	protected void onOutgoingCall(Call c) {
		Logger.info("SipCallsManagerListener.onOutgoingCall: "+ c);
	}

	protected void onIncomingCall(Call c) {
		Logger.info("SipCallsManagerListener.onIncomingCall: "+ c);
	}

	protected void onCallRinging(Call c) {
		Logger.info("SipCallsManagerListener.onCallRinging: "+ c);
	}

	protected void onCallConfirmed(Call c) {
		Logger.info("SipCallsManagerListener.onCallConfirmed: "+ c);
	}

	protected void onCallEnded(Call c) {
		Logger.info("SipCallsManagerListener.onCallEnded: "+ c);
	}

	protected void onMediaStateChanged(Call c, int mediaState) {
		Logger.info("SipCallsManagerListener.onMediaStateChanged: "+ c +" mediaState="+ mediaState);
	}
		
	protected void onCallDtmf(Call c, String text) {
		 Logger.info("SipCallsManagerListener.onCallDTMF: "+ c +" digits="+ text);
	}

	protected void onCallVideoMediaState(Call c, int mediaState) {
		Logger.info("SipCallsManagerListener.onCallVideoMediaState: "+ c +" video="+ mediaState);
	}

	protected void onCallRemoteVideoOffer(Call c) {
		Logger.info("SipCallsManagerListener.onCallRemoteVideoOffer: "+ c);
	}

	protected void onActiveCallChanged(Call c) {
		Logger.verbose("SipCallsManagerListener.onActiveCallChanged: "+ c);
	}

	protected void onCallTransfer(Call c, SipUri to) {
		Logger.verbose("SipCallsManagerListener.onCallTransfer: "+ c +" to "+ to);
	}

    protected void onCallTransferAttended(Call c, Call secondCall) {
        Logger.verbose("SipCallsManagerListener.onCallTransfer: "+ c +" and "+ secondCall);
    }

	protected void onConferenceStart(Conference  conference) {
		Logger.verbose("SipCallsManagerListener.onConferenceStart: "+ conference);
	}

	protected void onConferenceEnd(Conference  conference) {
		Logger.verbose("SipCallsManagerListener.onConferenceEnd: "+ conference);
	}
	
	/**
	 * Posting to uiHandler runs the update on the main thread, in order with other posted work,
	 * whatever thread the call comes from.
	 */
	protected final void postCallsUpdate(final Call[] of, final Call onActive) {
		uiHandler.post(new CallsUpdateTask(this, of, onActive));
	}
	
	protected void onCallsRemoved(Call[] removed, final Call active) {
        // Re-reads the launch intent, so a pending ACTION_GET_NUMBER transfer is handled when
        // calls are removed.
        handleIntent(getIntent());
		// When the last call is gone the activity finishes. A tab restore is posted only if the
		// SIP manager asks for one.
		if(getCallCount() == 0) {
			finish();

            if(VippieApplication.getSipManager().shouldRestoreTabs()) {
                restoreHandler.post(new RestoreTabsRunnable(this));
            }
		}
    }

    protected void onCallsAdded(Call[] added, final Call active) {
			
	}
    /**
     * Main-thread handler used here only to post RestoreTabsRunnable.
     */
    Handler restoreHandler = new Handler();
	
	public static final boolean isActive() {
		return active;
	}
	
	// coded onClick for buttons with no actual function
	@SuppressWarnings("unused")
	public final void nop(View v) {
		// do nothing
	}
	
	/**
	 * Note: the WakeLock is released in onDestroy().
	 */
	@SuppressWarnings("deprecation")//suppress for FULL_WAKE_LOCK
	protected final void acquireWakeLock() {
		// Acquires at most once per instance and holds the lock until onDestroy. If newWakeLock
		// throws, wakeLock stays null and a later call tries again.
		if(null == wakeLock) {
			Logger.debug("Calling: acquiring WakeLock");
			try {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				// A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on at once instead
				// of only keeping it on.
				int levelAndFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
				wakeLock = pm.newWakeLock(levelAndFlags, "Vippie");
				wakeLock.acquire();
				Logger.info("Calling: acquired WakeLock");
			} catch (Exception e) {
				// this is serious!
				Logger.warn("Calling: error acquiring WakeLock: "+ e);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
    protected final void disableKeyguard () {
		// The keyguard is disabled once per instance and re-enabled in onDestroy.
		if(null == keyguardLock) {
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("Vippie");
			keyguardLock.disableKeyguard();
		}
	}
	
}
