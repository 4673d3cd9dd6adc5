package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.settings.SettingsManagerImpl;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.ConnectionStateListener;
import com.jalvatra.sip.RegistrationListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

/**
 * Base class for activities that provide dialer (keypad). Dialed numbers
 * are either called or, in get-number mode, returned to the calling
 * activity.
 * <p>
 * This activity is responsible for:
 * <ul>
 * <li>handling dialer signals and
 * <li>registering on SIP service respective callback interfaces.
 * </ul>
 */
public class BaseDialerActivity extends VippieActivity {

	private boolean getNumberMode;
	private Account callService;
	/**
	 * Despite the names, callStateListener is the RegistrationListener, registered for the whole
	 * lifetime, while registrationListener is the ConnectionStateListener, attached only between
	 * onResume and onPause.
	 */
	private RegistrationListener callStateListener = new BaseDialerListener(this);
	private ConnectionStateListener registrationListener	= new BaseDialerCallListener(this);

	@Override
	public void onCreate(final Bundle savedInstanbceState) {
		super.onCreate(savedInstanbceState);
		setContentView(R.layout.dialer);
		callService = VippieApplication.getSipManager();
		callService.addListener(callStateListener);
		handleIntent(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		callService.addListener(registrationListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume so connection updates reach only a visible dialer.
		callService.removeListener(registrationListener);
	}
	

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed after super.onDestroy; callService is set in onCreate, so it is non-null here.
		callService.removeListener(callStateListener);
	}
	

	// TODO: this could be done with MENU_KEY LONG PRESS listener
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// MENU is consumed on key down so onKeyUp alone opens the options menu.
		if(consumesKey(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			handled = true;
			break;				
		default:
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Derived classes may extend this method to consume key press events.
	 * 
	 * @param keyCode
	 * @return true if to consume the key event, false otherwise.
	 */
	protected boolean consumesKey(int keyCode) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return false;
		}
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(final Intent intent) {
		// An intent with no action leaves getNumberMode as it was; any other action turns it off.
		if (null != intent.getAction()) {
			getNumberMode = false;
			if (intent.getAction().equals("ACTION_GET_NUMBER")) {
				Logger.info("Dialer.onNewIntent: GetNumberMode = true");
				getNumberMode = true;
			}
		}
	}

	/**
	 * Derived classes are allowed to use to retrieve the service instance.
	 */
	protected final Account getService() {
		return callService;
	}

	/**
	 * Checks registration state.
	 */
	protected final boolean isRegistered() {
		return callService.isRegistered();
	}

	/**
	 * Checks connectivity state.
	 */
	protected final boolean isConnected() {
		return callService.isConnected();
	}

	protected final void dialNumber(final String number) {
		// Emergency numbers are dialed directly before the get-number check, so they are never
		// returned to the calling activity.
		if(EmergencyNumbers.isEmergencyNumber(number)) {
			VippieApplication.dialNumber(number);
			return;
		}
		// call-thru is not available here, the state is logged as false
		SettingsManagerImpl.getInstance();
		Logger.debug("Call thru state: "+ false);
		if(!getNumberMode) {
			SettingsManagerImpl.getInstance();
            String phone = number;
            if(SipUri.isPhoneNumber(number)){
                // Prepending an empty string does not change the number.
                phone = "" + phone;
            }
			// The URI user is "int" followed by the normalized number; the raw number is passed as
			// the display part.
			final SipUri uri = SipUri.create("int" + SipContactsSyncManager.normalizeNumber(phone), "", phone, "");
			VippieApplication.callDirect(uri);
		} else {
			SettingsManagerImpl.getInstance();
			returnNumber(number);
		}
	}

	protected final void dialContact(final Contact contact) {
		if(!getNumberMode) {
			VippieApplication.handleContact(this, contact, 1);
		} else {
			// Assumes the contact has a primary number whose address is not null.
			final String number = contact.getPrimary().getUri().getUser();
			returnNumber(number);
		}
	}
	
	protected void onDialerShown() {}
	protected void onDialerHidden() {}

	protected void onPermissionResult(final int requestCode,
									  final int resultCode,
									  final String permissions[]) {

	}

	protected void onDialerUpdated() {
	}

	protected void onAccountUnregistered() {}
	protected void onRegistrationStateChanged() {}
	protected void onRegistrationStatusInfo(final int requestCode, final int severity, final String[] messages) {}
	
	private void returnNumber(final String number) {
		Logger.info("DialerActivity: returnNumber: "+number);
		// Get-number mode is used once: it is turned off before the number is returned.
		getNumberMode = false;
		Intent intent = new Intent(this, NewCallingActivity.class);
		intent.setAction("ACTION_GET_NUMBER");
		// An empty or null number is sent without a NUMBER extra; BaseCallingActivity then skips
		// the transfer but still clears currentCall.
		if(null != number && number.length() > 0) {
			intent.putExtra("NUMBER", number);
		}
		// REORDER_TO_FRONT brings the existing calling activity forward, which then receives this
		// through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Click handler for views with no action.
	 * 
	 * @param v
	 *            - the view the method listens to.
	 */
	public void nop(final View v) {
	}	
}
