package com.dalromex.callsapp.features.voicemail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.NotificationHelper;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.sip.MessageListener;

import java.util.ArrayList;

import com.jalvatra.util.Logger;

/**
 * The message list is static and shared with VoicemailList; it lasts beyond this activity and is
 * changed without locking.
 */
public class MainVoicemailActivity extends VippieActivity {

	Handler handler = new VoicemailHandler(this);

	VoicemailTask settingsTask;
	
	public static ArrayList messages = new ArrayList();
	
	private ToggleButton enabledToggle;

	private VoicemailSettings savedSettings;
	
	private EditText sendMailField;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set layout for activity
		this.setContentView(R.layout.voicemail_main_activity);
		
		
		// find widget references
		this.enabledToggle = (ToggleButton) findViewById(R.id.voicemail_toggle_btn);
		enabledToggle.setOnCheckedChangeListener(new EnabledToggleListener(this));
		// Begins switched off; the retrieved server settings turn it on later through
		// applySettings.
		enabledToggle.setChecked(false);
		
		LinearLayout panel = (LinearLayout) findViewById(R.id.voicemail_new_unheard_row);
		// add click listener to 1st row (new/unheard mails)
		panel.setOnClickListener(new NewMessagesClickListener(this));

		// add click listener to 2nd row (old messages)
		panel = (LinearLayout) findViewById(R.id.voicemail_old);
		panel.setOnClickListener(new OldMessagesClickListener(this));

		// get edit text reference
		sendMailField = (EditText) findViewById(R.id.voicemail_send_mail);
		AccountInfo settings = VippieApplication.getSettings();
		// assign sendMail field if available
		if (!settings.getVoicemailAttachmentEmail().equals("")) {
			sendMailField.setText(VippieApplication.getSettings().getVoicemailAttachmentEmail());
		} else {
			settings.getVoicemailAttachmentEmail();
		}
				
		// add listener to 3rd row (call voicemail button)
		panel = (LinearLayout) findViewById(R.id.voicemail_record_greeting);
		panel.setOnClickListener(new CallGreetingClickListener(this));



		// initially apply settings read from the UI

		VoicemailSettings settings2 = readSettings();
		// Shows the current UI state until the server settings arrive.
		applySettings(settings2);

		// retrieve settings from network
		if (settingsTask == null) {
			settingsTask = new RetrieveSettingsTask(this, getString(R.string.please_wait), getString(R.string.voicemail_retrieving_settings));
			settingsTask.execute(new Void[0]);
		}
	}
	
	@Override
	public void onBackPressed() {
		// read settings from UI
		VoicemailSettings currSettings = readSettings();

		// ensure both settings objects are available
		boolean changed = false;
		// Until the server settings have arrived, savedSettings is null, and going back never
		// saves.
		if (currSettings != null && savedSettings != null) {
			// compare local and returned settings
			changed = !currSettings.equals(savedSettings);
		}
		
		// if settings changed
		if(changed) {
			if (settingsTask == null) {
				// save settings
				settingsTask = new SaveSettingsTask(this, currSettings, getString(R.string.please_wait), getString(R.string.voicemail_saving_settings));
				settingsTask.execute(new Void[0]);
			}
		} else {
			// settings not changed
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// cancel main task
		if (settingsTask != null) {
			settingsTask.cancel(true);
			settingsTask = null;
		}
		
		super.onDestroy();
	}
	
	final VoicemailSettings readSettings() {
		VoicemailSettings settings = new VoicemailSettings();
		
		settings.email = sendMailField.getText().toString();
		// Mode "0" means enabled and "-1" means disabled.
		settings.mode = (enabledToggle.isChecked() ? "0" : "-1");
		
		return settings;
	}
	
	protected final void setSavedSettings(VoicemailSettings savedSettings2) {
		this.savedSettings = savedSettings2;
	}
	
	/**
	 * The settings email is overwritten even when the mode is null.
	 */
	protected final void applySettings(VoicemailSettings settings) {
		// apply settings
		String saveMail = settings.email;
		if (sendMailField != null) {
			sendMailField.setText(saveMail);
		}
		// save new mail in settings
		VippieApplication.getSettings().setVoicemailAttachmentEmail(saveMail);
		
		if (settings != null && settings.mode != null) {
			// enable toggle button
			enabledToggle.setEnabled(true);
			// ensure toggle button reflects on/off properly
			// set checked only if new value differs from old
			boolean checked = !settings.mode.equals("-1");
			// setChecked fires EnabledToggleListener, which calls back into this method; comparing
			// first keeps the two from calling each other forever.
			if(enabledToggle.isChecked() != checked) {
				// update checked state
				enabledToggle.setChecked(checked);
			}
		} else {
			enabledToggle.setEnabled(false);
		}
		
		if (settings != null && settings.mode != null) {
			// enable toggle button
			enabledToggle.setEnabled(true);
			// apply settings to UI
			// show main panel elements if activated
			View mainPanel = findViewById(R.id.voicemail_main_panel);
			if(mainPanel != null) {
				mainPanel.setVisibility("-1".equals(settings.mode) ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	private MessageListener sipListener = new VoicemailSipListener(this);

	@Override
	protected void onResume() {
		// clear voicemail notification
		NotificationHelper.clearMwiNotification(getApplicationContext());

		// Must be paired with the removal in onPause, or the listener would stay registered after
		// the screen is gone.
		VippieApplication.getSipManager().getNotificationManager().addListener(sipListener);
		// update email/count info
		updateCounts();

		super.onResume();
	}

	@Override
	protected void onPause() {
		VippieApplication.getSipManager().getNotificationManager().removeListener(sipListener);
		
		super.onPause();
	}
	
	/**
	 * Message types: 0 is unheard, 1 is heard, 2 is old.
	 */
	private static int countHeard() {
		int heard = 0;

		for (int i = 0; i < messages.size(); i++) {
			if (((VoicemailMessage) messages.get(i)).messageType == 1) {
				heard++;
			}
		}

		return heard;
	}

	private static int countOld() {
		int old = 0;

		for (int i = 0; i < messages.size(); i++) {
			if (((VoicemailMessage) messages.get(i)).messageType == 2) {
				old++;
			}
		}

		return old;
	}

	private static int countUnheard() {
		int unheard = 0;

		for (int i = 0; i < messages.size(); i++) {
			if (((VoicemailMessage) messages.get(i)).messageType == 0) {
				unheard++;
			}
		}

		return unheard;
	}
	
	final void updateCounts() {
		// display unheard/heared and old values
		TextView tv = (TextView) findViewById(R.id.voicemail_text_new_unheard_count);
		if (tv != null) {
			// Written as "unheard/heard", for example 3 unheard and 1 heard gives "3/1".
			tv.setText(String.valueOf(countUnheard()) + "/" + String.valueOf(countHeard()));
		}

		tv = (TextView) findViewById(R.id.voicemail_text_old_count);
		if (tv != null) {
			tv.setText(String.valueOf(countOld()));
		}
	}
	
	/**
	 * Only the first message with a matching id is updated; an unknown id changes nothing.
	 */
	public static void setMessageStatus(String id, int type) {
		for (int i = 0; i < messages.size(); i++) {
			if (((VoicemailMessage) messages.get(i)).id.equals(id)) {
				((VoicemailMessage) messages.get(i)).messageType = type;
				break;
			}
		}
	}
	
	/**
	 * Merges parsed messages into the static list: known ids get their type updated and new ids
	 * are appended.
	 */
	public static void syncMessages(String xml) {
		if (xml.contains("</voicemail_message>")) { // at least 1 message has arrived
			int startXMLTagPosition = xml.indexOf("<voicemail_messages>");
			String trimmedXML = "";
			// When the tag is missing, trimmedXML stays empty and that is what
			// gets parsed.
			if (startXMLTagPosition >= 0) {
				trimmedXML = xml.substring(startXMLTagPosition);
				Logger.warn("SipMessagesManager: " + xml);
			}
			VoicemailParser parser = new VoicemailParser();
			if (parser.parseMessages(trimmedXML)) {
				ArrayList test = new ArrayList();
				test = parser.getMessages();
				for (int i = 0; i < messages.size(); i++) {
					for (int j = 0; j < test.size(); j++) {
						if (((VoicemailMessage) test.get(j)).id.equals(((VoicemailMessage) messages.get(i)).id)) {
							((VoicemailMessage) messages.get(i)).messageType = ((VoicemailMessage) test.get(j)).messageType;
							// Matched items are removed from test so they are not appended again
							// at the end.
							test.remove(j);
						}
					}
				}
				if (test.size() > 0) {
					messages.addAll(test);
				}
			}
		}
	}
}
