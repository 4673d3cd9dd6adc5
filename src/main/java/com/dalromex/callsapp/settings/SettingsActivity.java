/*
 * Preference screen for the app's settings. On creation it copies the stored settings into the
 * default shared preferences, inflates the preference tree, prunes entries that do not apply, and
 * fills in summaries and enabled states. While the screen is open, a shared-preference listener
 * records which changes need a SIP restart or a re-registration and refreshes the summaries. On
 * pause the edited preferences are copied back into the settings store and saved, and when the
 * account is registered they are applied to the SIP account. The deactivate entry opens a
 * confirmation dialog whose Yes button messages the handler, which then calls
 * requestAccountRemoval.
 */
package com.dalromex.callsapp.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.VippiePreferenceActivity;
import com.dalromex.callsapp.dialer.SimpleWebView;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.audio.bluetooth.BluetoothHelper;
import com.jalvatra.sip.Account;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Settings activity
 * 
 */
public class SettingsActivity extends VippiePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	private static final String KEY_CALLTHRU_NUMBER = "settings_key_callthru_number";
	private static final String KEY_CALLTHRU_ENABLED = "settings_key_callthru_enabled";
	private static final String KEY_SCREEN_XMPP = "settings_screen_xmpp";
	private static final String KEY_SCREEN_SIP = "settings_screen_sip";
	private static final String KEY_AUTO_ANSWER_AUDIO = "settings_key_auto_answer_audio";
	private static final String KEY_AUTO_ANSWER_VIDEO = "settings_key_auto_answer_video";
	private static final String KEY_CALL_SECURITY_MODE = "settings_key_call_security_mode";
	private static final String KEY_DTMF_MODE = "settings_key_dtmf_mode";
	private static final String KEY_MESSAGE_TYPE = "settings_key_message_type";
	private static final String KEY_AUTH_USER_NAME = "settings_key_auth_user_name";
	private static final String KEY_OUTBOUND_PROXY = "settings_key_outbound_proxy";

	private static final String KEY_STUN_MODE = "settings_key_stun_mode";
	private static final String KEY_STUN_SERVER = "settings_key_stun_server";

	private static final String KEY_TURN_REALM = "settings_key_turn_realm";
	private static final String KEY_TURN_SERVER = "settings_key_turn_server";
	private static final String KEY_TURN_USERNAME = "settings_key_turn_username";
	private static final String KEY_ENABLED_ICE = "settings_key_enabled_ice";
	private static final String KEY_ENABLED_TURN = "settings_key_enabled_turn";
	private static final String KEY_SIP_PRESENCE = "settings_key_sip_presence";
	private static final String KEY_SIP_PRESENCE_STATUS = "settings_key_sip_presence_status";
	private static final String KEY_SIP_PRESENCE_PUBLISH_METHOD = "settings_key_sip_presence_publish_method";
	private static final String KEY_SCREEN_PRESENCE_SUBSCRIPTIONS = "settings_screen_presence_subscriptions";
	private static final String KEY_TRANSPORT = "settings_key_transport";
	private static final String KEY_VIDEO_BPS = "settings_key_video_bps";
	private static final String KEY_VIDEO_FPS = "settings_key_video_fps";
	private static final String KEY_VIDEO_RES = "settings_key_video_res";
	private static final String KEY_NATIVE_CALL_MODE = "settings_key_native_call_mode";
	private static final String KEY_BLUETOOTH = "settings_key_bluetooth";
	private static final String KEY_DISABLE_AUTO_SERVER = "settings_disable_auto_server";
	private static final String KEY_DISPLAY_NAME = "settings_key_display_name";
	private static final String KEY_USER_NAME = "settings_key_user_name";
	private static final String KEY_SIP_PORT = "settings_key_sip_port";
	private static final String KEY_DEACTIVATE_ACCOUNT = "settings_deactivate_acount";
	private static final String KEY_PASSWORD = "settings_key_password";
	private static final String KEY_WEBSITE = "settings_key_website";
	private static final String KEY_LEGAL = "settings_key_legal";
	private static final String KEY_SIP_SERVER = "settings_key_sip_server";
	private static final String KEY_USE_VIPPIE_RINGTONE = "settings_use_vippie_ringtone";
	private static final String KEY_RINGTONE = "settings_key_ringtone";
	private static final String KEY_USE_VIPPIE_SMS_RING = "settings_use_vippie_sms_ring";
	private static final String KEY_SMS_RINGTONE = "settings_sms_key_ringtone";
	private static final String KEY_PUSH = "settings_key_push_notifications";
	private static final String KEY_VERSION = "settings_key_version";
	private static final String KEY_VOICE = "settings_key_voice";
	private static final String KEY_DEFAULT_CALL = "settings_key_default_call";

	private static final String KEY_XMPP_SERVER_LIST = "settings_key_xmpp_server_list";
	private static final String KEY_SYSTEM_SETTINGS = "settings_screen_system";

	/**
	 * Set by onSharedPreferenceChanged and read in onPause, where a SIP restart takes precedence
	 * over a re-registration if both flags are set.
	 */
	private boolean needsReregister;
	private boolean needsSipRestart;
	private boolean needsCodecRestart;
	private Map cache;
	private boolean presenceChanged;
	/**
	 * Created in the constructor; PositiveClickListener sends it message 0, which SettingsHandler
	 * turns into the account-removal request.
	 */
	Handler handler;

	public SettingsActivity() {
		cache = new HashMap();
		handler = new SettingsHandler(this);
	}

	/**
	 * Stored settings are written into the default shared preferences before the preference XML is
	 * inflated, so each widget starts from the stored value rather than its XML default.
	 */
	protected void onCreate(Bundle savedInstance) {
		SettingsHost settings = VippieApplication.getSettings();
		settings.getSettingsStore().saveToPreferences(PreferenceManager.getDefaultSharedPreferences(this));
		super.onCreate(savedInstance);
		addPreferencesFromResource(R.layout.settings);

		// From here on, every write to the shared preferences calls onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		// Removes the server category from the SIP sub-screen; the SIP screen itself is then
		// removed from the root, so none of its entries remain visible.
		removePreference("settings_key_category_sip_server", "settings_screen_sip", preferenceScreen);

		PreferenceScreen sipScreen = (PreferenceScreen) preferenceScreen.findPreference(KEY_SCREEN_SIP);
		if (sipScreen != null) {
			preferenceScreen.removePreference(sipScreen);
		}

		String hiddenSettings = "";
		if (!"".equals(hiddenSettings)) {
			try {
				// The string is read as base 2, and each SipPreferenceKey whose bit is clear is
				// removed from the advanced category. For example, "101" parses to 5 and keeps
				// only TRANSPORT (1) and DTMF_MODE (4). A parse failure is logged before the loop
				// starts, so nothing is removed.
				int hidden = Integer.parseInt(hiddenSettings, 2);
				SipPreferenceKey keys[] = SipPreferenceKey.values();
				int index = 0;
				for (int count = keys.length; index < count; index++) {
					SipPreferenceKey preferenceKey = keys[index];
					if ((preferenceKey.getFlag() & hidden) == 0)
						preferenceKey.removeFromCategory(preferenceScreen);
				}

			} catch (NumberFormatException e) {
				Logger.debugWithCause("SettingActivity Cannot convert binary to int", e);
			}
		}
		String sipServer = "";
		if (!"".equals(sipServer)) {
			removePreference("settings_key_user_name", "settings_screen_sip", preferenceScreen);
		}

		removePreference(KEY_AUTO_ANSWER_AUDIO, "settings_screen_sip", preferenceScreen);
		removePreference(KEY_AUTO_ANSWER_VIDEO, "settings_screen_sip", preferenceScreen);

		String fromRegistration = "";
		if (!"".equals(fromRegistration)) {
			removePreference(KEY_PASSWORD, "settings_screen_sip", preferenceScreen);
		}

		PreferenceScreen xmppSettings = (PreferenceScreen) preferenceScreen.findPreference(KEY_SCREEN_XMPP);
		if (xmppSettings != null) {
			preferenceScreen.removePreference(xmppSettings);
		}

		// Push settings are hidden on SDK levels below 8.
		if (DeviceInfo.getSdkVersion() < 8) {
			Preference pushSettings = preferenceScreen.findPreference(KEY_PUSH);
			if (pushSettings != null) {
				preferenceScreen.removePreference(pushSettings);
			}
		}

		Preference pref;
		if (!BluetoothHelper.isSupported()) {
			pref = preferenceScreen.findPreference(KEY_BLUETOOTH);
			preferenceScreen.removePreference(pref);
		}

		preferenceScreen.findPreference(KEY_SCREEN_PRESENCE_SUBSCRIPTIONS);

		// The deactivate entry is a PreferenceScreen used as a clickable row, and String.format
		// substitutes the app name into its summary text.
		PreferenceScreen editor = (PreferenceScreen) preferenceScreen.findPreference(KEY_DEACTIVATE_ACCOUNT);
		editor.setOnPreferenceClickListener(this);
		editor.setSummary(String.format(getString(R.string.settings_deactivate_info), getString(R.string.app_name)));

		PreferenceScreen infoPref = (PreferenceScreen) preferenceScreen.findPreference(KEY_VERSION);
		infoPref.setSummary(VippieApplication.getVersionName());
		PreferenceScreen websitePref = (PreferenceScreen) preferenceScreen.findPreference(KEY_WEBSITE);
		websitePref.setOnPreferenceClickListener(this);
		websitePref = (PreferenceScreen) preferenceScreen.findPreference(KEY_LEGAL);
		websitePref.setOnPreferenceClickListener(this);

		// Both ringtone checkboxes get titles and summaries formatted with the app name.
		CheckBoxPreference ringtonePref = (CheckBoxPreference) preferenceScreen.findPreference(KEY_USE_VIPPIE_RINGTONE);
		ringtonePref.setTitle(String.format(getString(R.string.settings_use_vippie_ringtone),
				new Object[] { getString(R.string.app_name) }));
		ringtonePref.setSummary(String.format(getString(R.string.settings_use_vippie_ringtone_summary),
				new Object[] { getString(R.string.app_name) }));

		ringtonePref = (CheckBoxPreference) preferenceScreen.findPreference(KEY_USE_VIPPIE_SMS_RING);
		ringtonePref.setTitle(String.format(getString(R.string.settings_use_vippie_sms_ring),
				new Object[] { getString(R.string.app_name) }));
		ringtonePref.setSummary(String.format(getString(R.string.settings_use_vippie_sms_ring_summary),
				new Object[] { getString(R.string.app_name) }));

		// sipScreen is reused here for the system screen; each call-through entry is removed from
		// it when present.
		sipScreen = (PreferenceScreen) preferenceScreen.findPreference(KEY_SYSTEM_SETTINGS);
		Preference callThruEnabledPref = sipScreen.findPreference(KEY_CALLTHRU_ENABLED);
		if (callThruEnabledPref != null) {
			sipScreen.removePreference(callThruEnabledPref);
		}
		Preference callThruNumberPref = sipScreen.findPreference(KEY_CALLTHRU_NUMBER);
		if (callThruNumberPref != null) {
			sipScreen.removePreference(callThruNumberPref);
		}

		// Click listeners on the two checkboxes keep the matching ringtone pickers' enabled state
		// in step with them; see onPreferenceClick.
		ringtonePref = (CheckBoxPreference) preferenceScreen.findPreference(KEY_USE_VIPPIE_RINGTONE);
		if (ringtonePref != null) {
			ringtonePref.setOnPreferenceClickListener(this);
		}

		ringtonePref = (CheckBoxPreference) preferenceScreen.findPreference(KEY_USE_VIPPIE_SMS_RING);
		if (ringtonePref != null) {
			ringtonePref.setOnPreferenceClickListener(this);
		}

		// Enabled states and summaries are computed from the preferences that were just written
		// from the settings store.
		updateRingtoneState();
		updateSmsRingtoneState();
		updateSummaries();
		updateStunServerState();
		// Flags are cleared last so that only changes the user makes while the screen is open lead
		// to a restart or re-registration in onPause.
		needsSipRestart = needsCodecRestart = needsReregister = false;
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs whenever the screen loses focus, not only when it closes. The shared preferences are
	 * copied into the settings store and saved every time, but changes are pushed to the SIP
	 * account only when the account reports itself registered.
	 */
	protected void onPause() {
		super.onPause();
		SettingsHost settings = VippieApplication.getSettings();
		SettingsManager settingsStore = settings.getSettingsStore();
		settingsStore.loadFromPreferences(getPreferenceScreen().getSharedPreferences());
		settingsStore.save();
		if (settings.isRegistered2()) {
			try {
				Account sipManager = VippieApplication.getSipManager();
				try {
					// A failure while applying status settings is logged and does not stop the
					// restart or re-registration below.
					sipManager.getStatusManager().applySettings();
				} catch (Exception e) {
					Logger.warn("SettingsActivity call initCodecs: " + e);
				}
				if (needsSipRestart) {
					// A full SIP restart is a close followed by open(false); it replaces the
					// re-registration branch rather than adding to it.
					sipManager.close();
					sipManager.open(false);
				} else if (needsReregister) {
					Logger.debug("SettingsActivity onPause() reregistering");
					// Re-registration here is an immediate unregister followed by registering the
					// screen receiver.
					VippieApplication.unregisterNow();
					Logger.debug("Register triggered by settings activity close");
					VippieApplication.registerScreenReceiver();
				}

				if (needsCodecRestart) {
					settings.getXmppManager();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Every key except the two presence keys marks a re-registration. Proxy, transport, security
	 * mode, auto-server, STUN, ICE/TURN, presence publish and video keys also mark a SIP restart,
	 * and the push key acts at once. For example, changing KEY_TRANSPORT sets both needsReregister
	 * and needsSipRestart, while changing KEY_SIP_PRESENCE sets only presenceChanged.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (!key.equals(KEY_SIP_PRESENCE_STATUS) && !key.equals(KEY_SIP_PRESENCE))
			needsReregister = true;
		if (key.equals(KEY_OUTBOUND_PROXY) || key.equals(KEY_TRANSPORT) || key.equals(KEY_CALL_SECURITY_MODE)
				|| key.equals(KEY_DISABLE_AUTO_SERVER)) {
			needsSipRestart = true;
		} else {
			// A STUN mode change also re-evaluates whether the STUN server field is editable.
			if (key.equals(KEY_STUN_MODE)) {
				updateStunServerState();
				needsSipRestart = true;
			} else if (key.equals(KEY_STUN_SERVER) || key.equals(KEY_ENABLED_ICE) || key.equals(KEY_ENABLED_TURN)
					|| key.equals(KEY_TURN_REALM) || key.equals(KEY_TURN_SERVER) || key.equals(KEY_TURN_USERNAME)) {
				needsSipRestart = true;
			} else if (key.equals(KEY_SIP_PRESENCE_PUBLISH_METHOD)) {
				needsSipRestart = true;
			} else if (key.equals(KEY_PUSH)) {
				// Switching the push setting on enables push, switching it off disables it.
				if (sharedPreferences.getBoolean(KEY_PUSH, true)) {
					VippieApplication.enablePush();
				} else {
					VippieApplication.disablePush();
				}
			} else if (key.equals(KEY_VIDEO_BPS) || key.equals(KEY_VIDEO_RES) || key.equals(KEY_VIDEO_FPS)) {
				needsSipRestart = true;
			} else if (key.equals(KEY_SIP_PRESENCE) || key.equals(KEY_SIP_PRESENCE_STATUS)) {
				presenceChanged = true;
			}
		}
		// Summaries are rebuilt after every change so the text shown matches the new value.
		updateSummaries();

		if (KEY_XMPP_SERVER_LIST.equals(key)) {
		}
	}

	/**
	 * The server field is enabled only when the stored STUN mode parses to 2. A missing or
	 * non-numeric mode makes parseInt throw; the exception is logged and mode stays 0, which
	 * disables the field. For example, "2" enables the field and "1" disables it.
	 */
	private void updateStunServerState() {
		Preference server = getPreferenceScreen().findPreference(KEY_STUN_SERVER);
		boolean enabled = false;
		if (server != null) {
			int mode = 0;
			try {
				mode = Integer
						.parseInt(getPreferenceScreen().getSharedPreferences().getString(KEY_STUN_MODE, ""));
			} catch (Exception e) {
				Logger.logException(e);
			}
			if (mode == 2) {
				enabled = true;
			} else {
				enabled = false;
			}
			server.setEnabled(enabled);
		}
	}

	/**
	 * Each text preference shows its stored value, or its resource hint when the value is empty: a
	 * blank user name shows settings_key_user_name_summary, while "alice" shows alice. Each list
	 * preference shows the label of its selected entry. The null checks skip preferences that
	 * onCreate removed from the tree.
	 */
	private void updateSummaries() {
		String value;
		Preference pref;
		PreferenceScreen screen = getPreferenceScreen();
		SharedPreferences spref = screen.getSharedPreferences();
		value = spref.getString(KEY_USER_NAME, "");
		pref = screen.findPreference(KEY_USER_NAME);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_user_name_summary) : value);
		}
		value = spref.getString(KEY_DISPLAY_NAME, "");
		pref = screen.findPreference(KEY_DISPLAY_NAME);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_display_name_summary) : value);
		}
		value = spref.getString(KEY_SIP_SERVER, "");
		pref = screen.findPreference(KEY_SIP_SERVER);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_server_summary) : value);
		}
		value = spref.getString(KEY_SIP_PORT, "");
		pref = screen.findPreference(KEY_SIP_PORT);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_sip_port_summary) : value);
		}
		ListPreference listPref = (ListPreference) screen.findPreference(KEY_TRANSPORT);
		if (listPref != null) {
			// getEntry returns the human-readable label that matches the stored value, not the
			// value itself, and null when no entry matches.
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_CALL_SECURITY_MODE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_DTMF_MODE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_MESSAGE_TYPE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		value = spref.getString(KEY_AUTH_USER_NAME, "");
		pref = screen.findPreference(KEY_AUTH_USER_NAME);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_auth_user_name_summary) : value);
		}

		value = spref.getString(KEY_OUTBOUND_PROXY, "");
		pref = screen.findPreference(KEY_OUTBOUND_PROXY);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_outbound_proxy_summary) : value);
		}

		listPref = (ListPreference) screen.findPreference(KEY_STUN_MODE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		value = spref.getString(KEY_STUN_SERVER, "");
		pref = screen.findPreference(KEY_STUN_SERVER);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_stun_server_summary) : value);
		}

		value = spref.getString(KEY_TURN_SERVER, "");
		pref = screen.findPreference(KEY_TURN_SERVER);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_turn_server_summary) : value);
		}

		value = spref.getString(KEY_TURN_REALM, "");
		pref = screen.findPreference(KEY_TURN_REALM);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_turn_realm_summary) : value);
		}

		value = spref.getString(KEY_TURN_USERNAME, "");
		pref = screen.findPreference(KEY_TURN_USERNAME);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_turn_user_summary) : value);
		}

		value = spref.getString(KEY_TURN_REALM, "");
		pref = screen.findPreference(KEY_TURN_REALM);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_turn_pass_summary) : value);
		}

		listPref = (ListPreference) screen.findPreference(KEY_SIP_PRESENCE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		spref.getString(KEY_SIP_PRESENCE_STATUS, "");

		listPref = (ListPreference) screen.findPreference(KEY_SIP_PRESENCE_PUBLISH_METHOD);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		value = spref.getString(KEY_VOICE, "");
		pref = screen.findPreference(KEY_VOICE);
		if (pref != null) {
			pref.setSummary(isEmpty(value) ? getString(R.string.settings_key_voice_summary) : value);
		}

		listPref = (ListPreference) screen.findPreference(KEY_DEFAULT_CALL);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_VIDEO_BPS);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_VIDEO_RES);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_VIDEO_FPS);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) screen.findPreference(KEY_NATIVE_CALL_MODE);
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

	}

	/**
	 * Looks the preference up anywhere under root, since findPreference on a group also searches
	 * nested groups, and removes it from the named screen. When that screen is absent, nothing
	 * happens.
	 */
	private static void removePreference(String preferenceKey, String screenKey, PreferenceScreen root) {
		PreferenceScreen sipScreen = (PreferenceScreen) root.findPreference(screenKey);
		if (sipScreen != null) {
			sipScreen.removePreference(root.findPreference(preferenceKey));
		}
	}

	/**
	 * Null and zero-length strings both count as empty; a string of spaces does not.
	 */
	private static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	/**
	 * Returning false lets the framework continue its default click handling for every key. For
	 * the checkboxes, the framework has already toggled the value before this listener runs, so
	 * the ringtone updates see the new state.
	 */
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (KEY_DEACTIVATE_ACCOUNT.equals(key)) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(R.string.settings_deactivate_title);
			builder.setMessage(getString(R.string.settings_deactivate_msg));
			// Yes reaches the handler through PositiveClickListener; Cancel's listener does
			// nothing, so the dialog simply closes.
			builder.setPositiveButton("Yes", new PositiveClickListener(this));
			builder.setNegativeButton("Cancel", new NegativeClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (KEY_WEBSITE.equals(key)) {
			// Opens the website string resource in whichever app handles the VIEW action.
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.dialer_website))));
		} else if (KEY_LEGAL.equals(key)) {
			String legal = getString(R.string.dialer_eula);
			// The EULA address is passed as an extra to the in-app web view instead of an external
			// browser.
			Intent intent = new Intent(this, SimpleWebView.class);
			SimpleWebView.putUriExtra(intent, legal);
			startActivity(intent);
		} else if (KEY_USE_VIPPIE_RINGTONE.equals(key)) {
			updateRingtoneState();
		} else if (KEY_USE_VIPPIE_SMS_RING.equals(key)) {
			updateSmsRingtoneState();
		}
		return false;
	}

	/**
	 * The SMS ringtone picker is usable only while the app's own SMS ring checkbox is unchecked.
	 */
	private void updateSmsRingtoneState() {
		CheckBoxPreference cbPref = (CheckBoxPreference) findPreference(KEY_USE_VIPPIE_SMS_RING);
		Preference ringSetting = findPreference(KEY_SMS_RINGTONE);
		final boolean checked = cbPref.isChecked();
		ringSetting.setEnabled(!checked);
	}

	/**
	 * The call ringtone picker is usable only while the app's own ringtone checkbox is unchecked.
	 */
	private void updateRingtoneState() {
		CheckBoxPreference cbPref = (CheckBoxPreference) findPreference(KEY_USE_VIPPIE_RINGTONE);
		Preference ringSetting = findPreference(KEY_RINGTONE);
		final boolean checked = cbPref.isChecked();
		ringSetting.setEnabled(!checked);
	}

	/**
	 * Posts the account's user name and password as form fields l and p, and returns the response
	 * text, or null when the post throws. SettingsHandler treats exactly "200" as success.
	 */
	static String requestAccountRemoval() {
		List values = new ArrayList(2);
		AccountInfo settings = VippieApplication.getSettings();
		values.add(new BasicNameValuePair("l", settings.getUserName()));
		values.add(new BasicNameValuePair("p", settings.getPassword()));
		HttpFormPoster poster = new HttpFormPoster();
		String responseStr = null;
		try {
			responseStr = poster.post(values, "https://api.dialer-service.example/remove.ashx", null);
		} catch (Exception e) {
			Logger.error("Error deactivating account ", e);
		}
		return responseStr;
	}
}
