package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.AsyncImageLoader;
import com.dalromex.callsapp.sip.SipAudioManager;
import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

/**
 * The screen of the calls in progress. Calls that ring or dial are listed with their own buttons
 * (CallingCallsListView); a connected call, a conference and an incoming call over the lock screen
 * get the active call screen (ActiveCallContentView).
 */
public class NewCallingActivity extends BaseCallingActivity {

	final Handler handler = new NewCallingHandler(this);
	private AsyncImageLoader avatarLoader;
	private ActiveCallContentView activeCallView;
	private CallingCallsListView callsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_calling_activity);
		findViewById(R.id.calling_back).setOnClickListener(new CallBackListener(this));
		findViewById(R.id.calling_hang_up).setOnClickListener(new CallButtonListener(this));
		avatarLoader = new AsyncImageLoader();
		if (startedInScreenLock) {
			// A call that arrives over the lock screen turns the screen on and shows above it.
			acquireWakeLock();
			disableKeyguard();
		}
	}

	@Override
	protected void requestCalls() {
		super.requestCalls();
		// The content views need the calls manager, which exists from here on; the calls snapshot
		// that requestCalls asked for is posted, so it finds the views ready.
		activeCallView = new ActiveCallContentView(this, getCallManager(),
				(SipAudioManager) VippieApplication.getSipManager().getContactsManager(), avatarLoader);
		callsListView = new CallingCallsListView(this, getCallManager(),
				VippieApplication.getSipManager().getContactsManager(), avatarLoader, handler);
		viewsReady = true;
	}

	/**
	 * The active call screen shows a connected call or a conference, and an incoming call that
	 * rings over the lock screen, where its slide control answers; any other call is listed.
	 */
	static boolean showsActiveCall(Call active, boolean overLockScreen) {
		if (active == null) {
			return false;
		}
		if (active.isConnected() || active.isConference()) {
			return true;
		}
		return overLockScreen && active.isIncoming() && !active.isEnded();
	}

	@Override
	void refreshCallViews() {
		Call[] snapshot = calls.toArray(new Call[calls.size()]);
		Call active = getCurrentCall();
		activeCallView.onCallsUpdated(snapshot, active);
		callsListView.onCallsUpdated(snapshot, active);
		if (showsActiveCall(active, startedInScreenLock)) {
			callsListView.onHide();
			activeCallView.onShow();
		} else {
			activeCallView.onHide();
			callsListView.onShow();
		}
		updateScreenLock(active);
	}

	/**
	 * The proximity sensor may turn the screen off at the ear during a connected audio call only.
	 */
	private void updateScreenLock(Call active) {
		if (active != null && active.isConnected() && !active.isVideoEnabled()) {
			enableScreenLock();
		} else {
			disableScreenLock();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause dropped the proximity hold.
		if (viewsReady) {
			updateScreenLock(getCurrentCall());
		}
	}

	@Override
	protected void onCallEnded(Call c) {
		super.onCallEnded(c);
		handler.post(new CallStatusTask(this, c));
	}

	/**
	 * Tells why a call failed once it has ended; a call that ended normally needs nothing.
	 */
	final void processCallStatus(Call call) {
		if (call.isEnded() && call.getFailureCode() > 0) {
			Toast.makeText(this, getString(R.string.calling_failed_code, call.getFailureCode()), Toast.LENGTH_LONG).show();
		}
	}

	final void hangUpActiveCall() {
		Call call = getCurrentCall();
		if (call != null && getCallManager() != null) {
			try {
				getCallManager().hangUp(call);
			} catch (Exception e) {
				Logger.warn("Calling: error hanging up the active call: " + e);
			}
		}
	}

	/**
	 * Leaves the calling screen; calls go on, and the dialpad's calls panel brings it back.
	 */
	final void closeScreen() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activeCallView != null) {
			activeCallView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The active call view releases the avatar loader that both views share.
		if (activeCallView != null) {
			callsListView.onDestroy();
			activeCallView.onDestroy();
		} else {
			avatarLoader.destroy();
		}
		super.onDestroy();
	}
}
