/*
 * Shows one contact's details: its name, a swipeable flow of its numbers, the avatar and presence
 * of the selected number, an invite section, call logs filtered to given ids, and voicemail.
 * onCreate binds the views and hides panels according to a bit mask from the intent. onResume
 * reloads the contact through refreshContact, rebuilds the views through refreshViews, then
 * registers for presence and loads call logs and voicemail. onPause removes the rate, avatar and
 * presence listeners that were added. Whichever number is selected in numbersFlow drives the
 * avatar, the invite section and the presence display, and presence and refresh requests reach the
 * UI as messages through the shared handler.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.callslog.CallsLogBaseAdapter;
import com.dalromex.callsapp.callslog.ContactCallsLogAdapter;
import com.dalromex.callsapp.features.avatar.AvatarListener;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.features.checkrate.RateListener;
import com.dalromex.callsapp.features.checkrate.RateResult;
import com.dalromex.callsapp.features.voicemail.VoicemailList;
import com.dalromex.callsapp.features.voicemail.VoicemailListAdapter;
import com.dalromex.callsapp.service.xmpp.XmppPresence;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.sip.StatusListener;
import com.dalromex.callsapp.util.StringUtils2;
import com.dalromex.callsapp.widget.LinearListView;
import com.dalromex.callsapp.widget.viewflow.CircleFlowIndicator;
import com.dalromex.callsapp.widget.viewflow.ViewFlow;
import com.jalvatra.calllog.CallLogStore;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

public class ContactInfoActivity extends VippieActivity implements RateListener, StatusListener, SipEventCallbacks
{

	/**
	 * Starts adding the given phone number to the phone book. The result is
	 * delivered to {@link #onActivityResult(int, int, Intent)}.
	 */
	static void addPhoneNumber(ContactInfoActivity activity, String number)
	{
		// The handler is kept on the activity so that case 4 of onActivityResult hands the picked
		// result to this same object. A null number does nothing.
		if (number != null)
		{
			activity.contactPicker = new PhoneBookAddHandler();
			activity.contactPicker.showAddOptions(activity, number, 4);
		}
	}

	/**
	 * Opens the editor of the shown contact, if it is a stored one.
	 */
	static void editContact(ContactInfoActivity activity)
	{
		// Request code 3 has no case in onActivityResult, so a RESULT_OK from the editor only
		// triggers refreshContact and refreshViews.
		if (activity.contact != null && activity.contact.getId() != -1)
		{
			activity.startActivityForResult(VippieApplication.getContactsManager().createIntent(activity.contact), 3);
		}
	}

	static View.OnClickListener createNumberClickListener(ContactInfoActivity activity)
	{
		return new NumberClickListener(activity);
	}

	static View.OnClickListener getAvatarClickListener(ContactInfoActivity activity)
	{
		return new AvatarClickListener(activity);
	}

	/**
	 * panels is a bit mask of PANEL_* values. For example, PANEL_LOGS_INCOMING |
	 * PANEL_LOGS_OUTGOING = 12 shows only the two call-log sections among the panels onCreate
	 * toggles. Without the extra, onCreate uses Integer.MAX_VALUE, which sets every bit and shows
	 * every panel.
	 */
	public static void putPanels(Intent i, int panels)
	{
		i.putExtra(EXTRA_PANEL_VISIBILITY, panels);
	}

	protected final static String EXTRA_PANEL_VISIBILITY = "panels";

	/**
	 * Each flag is a distinct bit so they can be OR'd together. isPanelEnabled tests bit 0x80
	 * (128), which none of these constants names.
	 */
	public final static int PANEL_INVITE_SUPPORT = 2;
	public final static int PANEL_LOGS_INCOMING = 4;
	public final static int PANEL_LOGS_OUTGOING = 8;
	public final static int PANEL_NATIVE = 32;
	public final static int PANEL_VOICEMAIL = 64;
	public final static int PANEL_BOTTOM_BAR = 256;

	public final boolean isPanelEnabled()
	{
		// True when bit 128 is set, which includes the default of Integer.MAX_VALUE.
		return 0 != (panelFlags & 0x80);
	}

	/**
	 * Every bit is set until onCreate reads the intent extra.
	 */
	private int panelFlags = Integer.MAX_VALUE;

	protected int getLayoutId()
	{
		return R.layout.contact_info;
	}

	boolean loaded = false;
	protected PickMode mode = PickMode.NORMAL;
	Contact contact;

	private AvatarListener contactListener;

	public final boolean isPickingForTransfer()
	{
		return mode == PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER;
	}

	/**
	 * When picking in either mode, refreshContact leaves the edit and add buttons untouched.
	 */
	public final boolean isPickingNumber()
	{
		return mode == PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER || mode == PickMode.PICK_PHONE_NUMBER_FOR_ADD;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		mode = PickMode.fromIntent(getIntent());

		context = this;
		// The call-log extras are read only when this flag is set. Otherwise callLogIds stays
		// null, and filterCallLogs, which reads it, is reached only when showCallLog is true.
		showCallLog = getIntent().getBooleanExtra("extra_show_call_log", false);
		if (showCallLog)
		{
			callLogIds = getIntent().getLongArrayExtra("extra_call_log_ids");
			callLogLogin = getIntent().getStringExtra("extra_call_log_login");
			callLogDisplayName = getIntent().getStringExtra("extra_call_log_displayname");
		}
		showVoicemail = getIntent().getBooleanExtra("extra_show_voicemail", false);

		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		avatarSection = (FrameLayout) findViewById(R.id.contact_info_avatar_section);
		statusIcon = (ImageView) findViewById(R.id.contacts_info_status_icon);

		nameText = (TextView) findViewById(R.id.contact_info_name);
		flowIndicator = (CircleFlowIndicator) findViewById(R.id.contact_viewflowindic);
		numbersFlow = (ViewFlow) findViewById(R.id.contact_numbers_list);

		inviteButton = (ImageButton) findViewById(R.id.contact_info_invite_btn);
		inviteText = (TextView) findViewById(R.id.contact_info_invite_text);
		inviteSection = (LinearLayout) findViewById(R.id.contact_info_invite_section);

		actionsRow = (LinearLayout) findViewById(R.id.actions_row);

		String inviteToVippieText = String.format(getString(R.string.contact_invite_to_vippie), getString(R.string.app_name));
		inviteText.setText(inviteToVippieText);

		presenceTextSection = (LinearLayout) findViewById(R.id.contact_info_presence_text_section);
		statusText = (TextView) findViewById(R.id.contact_info_status);

		incomingCallLogList = (LinearListView) findViewById(R.id.contact_callog_incoming);
		outgoingCallLogList = (LinearListView) findViewById(R.id.contact_callog_outgoing);

		voicemailList = (LinearListView) findViewById(R.id.contact_voicemail);

		callLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section);
		incomingCallLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section_incoming);
		outgoingCallLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section_outgoing);

		editButton = (ImageButton) findViewById(R.id.contact_edit);
		addButton = (ImageButton) findViewById(R.id.contact_add);

		//applying panel visibilities
		{
			// Each pair maps a flag bit to a view id. Views missing from the current layout are
			// skipped by the null check. For example, panels = 8 leaves only the outgoing call-log
			// section visible and hides invite, incoming logs, native numbers, voicemail and the
			// bottom bar.
			panelFlags = getIntent().getIntExtra(EXTRA_PANEL_VISIBILITY, Integer.MAX_VALUE);
			Logger.info("ContactInfoActivity setting panels visibility: " + panelFlags);
			for (int[] r : new int[][] { new int[] { PANEL_INVITE_SUPPORT, R.id.contact_info_invite_section },
					new int[] { PANEL_LOGS_INCOMING, R.id.contacts_call_log_section_incoming }, new int[] { PANEL_LOGS_OUTGOING, R.id.contacts_call_log_section_outgoing },
					new int[] { PANEL_NATIVE, R.id.panel_native_numbers }, new int[] { PANEL_VOICEMAIL, R.id.panel_voicemail }, new int[] { PANEL_BOTTOM_BAR, R.id.panel_bottom_bar } })
			{
				View view = findViewById(r[1]);
				if (view != null)
				{
					view.setVisibility((0 != (panelFlags & r[0]) ? View.VISIBLE : View.GONE));
				}
			}
		}
		// This listener is removed in both onPause and onDestroy.
		contactListener = new AvatarDownloadListener(this);
		VippieApplication.getSipManager().getFeatureManager().addListener(contactListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The order matters: refreshContact sets contact, which refreshViews and the loading below
		// both read.
		refreshContact();
		refreshViews();
		try
		{
			// This registration is paired with the removal in onPause.
			VippieApplication.getSipManager().getPresenceManager().addListener(this);

			if (showCallLog)
			{
				if (contact != null)
				{
					Logger.debug("ContactInfoActivity: loading callLog");
					incomingCallLogAdapter = new ContactCallsLogAdapter(this);
					VippieApplication.getSipManager();
					String login = callLogLogin;
					CallLogStore callLogManager = VippieApplication.getCallLog();
					Logger.debug("Contact info get logs for: " + login);
					// Logs are queried by the login extra, not by the contact. filterCallLogs
					// returns null when nothing matches callLogIds, and that null hides the
					// section below.
					incomingCallLogs = callLogManager.queryIncoming(login);
					if (incomingCallLogs != null)
					{
						incomingCallLogs = filterCallLogs(incomingCallLogs);
						incomingCallLogAdapter.setCalls(incomingCallLogs);
						incomingCallLogList.setAdapter(incomingCallLogAdapter);
					}
					outgoingCallLogAdapter = new ContactCallsLogAdapter(this);
					outgoingCallLogs = callLogManager.queryOutgoing(login);
					Logger.debug("ContactInfoActivity: fetch outgoing calllog for: " + login);
					if (outgoingCallLogs != null)
					{
						outgoingCallLogs = filterCallLogs(outgoingCallLogs);
						outgoingCallLogAdapter.setCalls(outgoingCallLogs);
						outgoingCallLogList.setAdapter(outgoingCallLogAdapter);
					}
				}
				// These arrays live in fields across resumes, so when contact is null this time
				// the result of an earlier resume decides visibility.
				if (incomingCallLogs != null)
				{
					setCallLogSectionVisible(0, true);
				}
				else
				{
					setCallLogSectionVisible(0, false);
				}
				if (outgoingCallLogs != null)
				{
					setCallLogSectionVisible(1, true);
				}
				else
				{
					setCallLogSectionVisible(1, false);
				}
				callLogSection.setVisibility(View.VISIBLE);
			}
			else
			{
				callLogSection.setVisibility(View.GONE);
			}

			if (showVoicemail)
			{
				if (contact != null)
				{
					Logger.debug("ContactInfoActivity: loading Voicemail");
					SipContactsSyncManager sipCSM = VippieApplication.getSipManager().getUserManager();
					// The voicemail number is looked up from the contact's URIs, and the fetched
					// messages replace the empty list created first.
					String number = sipCSM.findVippieNumber(contact.getUris());
					ArrayList messages = new ArrayList();
					messages = VoicemailList.getMessagesFrom(number);
					voicemailList.setAdapter(new VoicemailListAdapter(this, messages));
				}
				// voicemailList is the view bound in onCreate, so this test does not depend on
				// whether any messages were found.
				if (voicemailList != null)
				{
					setVoicemailVisible(true);
				}
				else
				{
					setVoicemailVisible(false);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception while registering or loading logs or voicemail closes the screen.
			Logger.error("Contact info activity: problem loading sth", e);
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		// Each listener added in onResume or refreshContact is removed here, and the numbers
		// adapter's rate flags are reset when the views were built.
		if (rateHandler != null)
		{
			rateHandler.removeListener(this);
		}

		if (contactListener != null)
		{
			VippieApplication.getSipManager().getFeatureManager().removeListener(contactListener);
		}
		VippieApplication.getSipManager().getPresenceManager().removeListener(this);
		if (numbersAdapter != null)
		{
			numbersAdapter.resetRateFlags();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		VippieApplication.getSipManager().getFeatureManager().removeListener(contactListener);
		// Cancels the photo task that loadAvatar passes to createAvatarForUri.
		avatarLoader.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// Code 0 replaces the contact with the contacts manager's default. Code 4 passes the
			// result to the handler stored by addPhoneNumber. Any OK result then reloads the
			// contact and views.
			switch (requestCode)
			{
			case 0:
				contact = VippieApplication.getContactsManager().getDefault();
				break;
			case 4:
				if (contactPicker != null)
				{
					contactPicker.handleContactPicked(this, resultCode, data);
				}
				break;
			}
			refreshContact();
			refreshViews();
		}
		else
		{
			// A cancelled or failed result finishes the screen only for request code 0. Other
			// codes are ignored.
			if (requestCode == 0)
			{
				//Canceled pick
				finish();
			}
		}
	}

	private LinearLayout presenceTextSection;
	private TextView statusText;

	private RateChecker rateHandler;
	PhoneBookAddHandler contactPicker;

	Context context;

	ImageView avatarImage;
	FrameLayout avatarSection;
	ImageView statusIcon;
	private TextView nameText;
	private CircleFlowIndicator flowIndicator;
	private ViewFlow numbersFlow;

	private void refreshContact()
	{
		// Clears the flag that onKeyDown checks before collapsing the numbers view.
		flowPending = false;

		// The id comes from the intent or from a display-name lookup. Only a non-negative id
		// reloads the contact from the contacts manager.
		long id = getContactId();
		if (isValidId(id))
		{
			contact = VippieApplication.getContactsManager().findById(id, true);
		}

		//NATIVE
		if (contact == null || contact.getId() < 0)
		{
			//for native numbers
			String nativeNumber = getIntent().getStringExtra("EXTRA_NOT_A_CONTACT_NUMBER");
			// Without a stored contact, a bare number extra becomes a Contact built with the
			// number in both arguments. With neither, the method returns before the buttons and
			// the rate listener are set up.
			if (nativeNumber != null)
			{
				this.contact = new Contact(nativeNumber, nativeNumber);
			}
			else
			{
				return;
			}
		}

		VippieApplication.getSipManager();
		// A stored contact gets the edit button. Any other contact gets the add button.
		if (!isPickingNumber())
		{
			if (isValidId(getContactId()))
			{
				addButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				editButton.setOnClickListener(new ContactEditClickListener(this));
			}
			else
			{
				editButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new InternationalCallClickListener(this));
			}
		}
		// The rate checker listener is added on every refresh and removed in onPause.
		rateHandler = VippieApplication.getFeatures().getRateChecker();
		if (rateHandler != null)
		{
			rateHandler.addListener(this);
		}
		else
		{
			Logger.warn("Dialpad: problem obtaining checkrateHandler");
		}
	}

	/**
	 * Simple utility method verifying input value.
	 *
	 * @param id contatc id
	 * @return <code>true</code> if it is valid
	 */
	private static boolean isValidId(long id)
	{
		// Zero counts as valid. The -1 default from getContactId does not.
		return id >= 0;
	}

	/**
	 * Obtains contact id from intent. If such extra is missing it tries to find
	 * contact object using the call log display name extra.
	 *
	 * @return found id or error value.
	 */
	private long getContactId()
	{
		// If the id extra is absent, the call-log display name, or "" when missing, is looked up
		// as a number. The code uses the returned object's id directly, so it assumes findByNumber
		// returns a contact object.
		long id = getIntent().getLongExtra("EXTRA_CONTACT_ID", -1);
		if (id < 0)
		{
			String name = getIntent().getStringExtra("extra_call_log_displayname");
			if (name == null)
			{
				name = "";
			}
			Contact contact = VippieApplication.getContactsManager().findByNumber(name, true);
			id = contact.getId();
		}
		return id;
	}

	private LinearLayout callLogSection;
	private LinearLayout incomingCallLogSection;
	private LinearLayout outgoingCallLogSection;
	NumbersAdapter numbersAdapter;
	private CallsLogBaseAdapter incomingCallLogAdapter;
	private CallsLogBaseAdapter outgoingCallLogAdapter;
	private LinearListView incomingCallLogList;
	private LinearListView outgoingCallLogList;
	private boolean showCallLog;
	private boolean showVoicemail;
	private ContactType[] incomingCallLogs;
	private ContactType[] outgoingCallLogs;
	private long[] callLogIds;
	private String callLogLogin;
	private String callLogDisplayName;
	private LinearListView voicemailList;
	/**
	 * These match the 0 and 1 that onResume passes to setCallLogSectionVisible.
	 */
	private static final int INCOMING = 0;
	private static final int OUTGOING = 1;
	private boolean flowPending;
	private ImageButton editButton, addButton;
	private boolean numbersExpanded;

	/**
	 * ContactInfoHandler handles these codes. Codes 4 and 5 carry a value in arg1 (a status icon
	 * and an activity code, as sent by sendPresenceMessages). Codes 6 and 7 are empty refresh
	 * requests.
	 */
	final static int PRESENCE_STATUS_CHANGE = 4;
	final static int PRESENCE_ACTIVITY_CHANGE = 5;
	final static int AVATAR_FORCE_REFRESH = 6;
	final static int INVITE_FORCE_REFRESH = 7;

	final Handler handler = new ContactInfoHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back first re-shows the numbers flow when it is marked expanded and no flow change
			// is pending. Otherwise it closes the screen. The call key is consumed and does
			// nothing.
			if (numbersExpanded && !flowPending)
			{
				numbersFlow.setVisibility(View.VISIBLE);
				numbersExpanded = false;
			}
			else
			{
				finish();
			}
			break;
		case KeyEvent.KEYCODE_CALL:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * There is one photo task per activity. It is shared by every loadAvatar call and cancelled in
	 * onDestroy.
	 */
	private final ContactPhotoTask avatarLoader = new ContactPhotoTask(this);
	private ImageButton inviteButton;
	private TextView inviteText;
	private LinearLayout actionsRow;
	private LinearLayout inviteSection;
	private static final int[] buttonIds = { R.id.btn_left, R.id.btn_right };

	/**
	 * Reloads the avatar of the currently selected phone number.
	 */
	final void loadAvatar()
	{
		TypedUri data = null;
		if (numbersFlow != null)
		{
			// The selected position indexes the contact's URI list, so it must lie within that
			// list.
			int index = numbersFlow.getSelectedItemPosition();
			data = contact.getUris().get(index);
		}
		Logger.info("ContactInfoActivity load avatar for phone: " + data);
		if (data != null)
		{
			Bitmap avatar = VippieApplication.getContactsManager().createAvatarForUri(data, avatarLoader);
			if (avatar != null)
			{
				// The bitmap is applied by posting to the handler rather than being set here
				// directly.
				handler.post(new AvatarImageUpdater(this, avatar));
			}
		}
	}

	private class AvatarImageUpdater implements Runnable
	{

		private final Bitmap avatar;

		/**
		 * Contact/info activity instance.
		 */
		private final ContactInfoActivity contactInfoActivity;

		/**
		 * Simple constructor initializing this updater with new photo.
		 *
		 * @param avatar new bitmap
		 */
		protected AvatarImageUpdater(ContactInfoActivity contactInfoActivity, Bitmap avatar)
		{
			this.contactInfoActivity = contactInfoActivity;
			this.avatar = avatar;
		}

		public void run()
		{
			contactInfoActivity.avatarImage.setImageBitmap(avatar);
			// Invalidating forces the image view to redraw with the new bitmap.
			contactInfoActivity.avatarImage.invalidate();
		}
	}

	final void updateInviteVisibility()
	{
		SipContactsSyncManager syncManager = VippieApplication.getSipManager().getUserManager();
		// The selected number is normalized first. If it is not a Vippie number, the call-log
		// login is tried with its first "int" removed, for example "int48123" becomes "48123".
		boolean isVippie = syncManager.isVippieNumber(SipContactsSyncManager.normalizeNumber(getCurrentNumber()));
		if (!isVippie && callLogLogin != null)
		{
			isVippie = syncManager.isVippieNumber(callLogLogin.replaceFirst("int", ""));
		}

		if (isVippie)
		{
			inviteSection.setVisibility(View.GONE);
		}
		else
		{
			inviteSection.setVisibility(View.VISIBLE);
			// One listener is shared by the invite button and the whole section, so a tap on
			// either starts the same action.
			View.OnClickListener inviteListener = new TellFriendClickListener(this);
			inviteButton.setOnClickListener(inviteListener);
			inviteSection.setOnClickListener(inviteListener);
		}
		// Presence is refreshed after every invite update, so the same number drives both.
		sendPresenceMessages();
		updateSipStatusText();
	}

	final void updateSipStatusText()
	{
		String selected = SipContactsSyncManager.normalizeNumber(getCurrentNumber());
		// normalizeNumber may return null, and then the status text is left as it is.
		if (selected != null)
		{
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			SipContactsSyncManager syncManager = VippieApplication.getSipManager().getUserManager();
			boolean isVippieNumber = syncManager.isVippieNumber(selected);
			if (isVippieNumber)
			{
				setPresenceVisible(true);
				selected = syncManager.getVippieNumber(selected);
				String server = SipServersManager.getServerForNumber(selected);
				// The presence URI is built from the mapped Vippie number and its server, with two
				// empty strings as the remaining arguments.
				SipUri presenceUri = SipUri.create(selected, server, "", "");
				if (presenceUri != null)
				{
					PresenceStatus presenceStatus = presenceManager.getPresence(presenceUri);
					String statusStr = "";
					// A null or "?" description keeps the text that was shown before.
					if ((statusStr = presenceStatus.getDescription()) != null && !statusStr.equals("?"))
					{
						statusText.setText(statusStr);
					}
				}
			}
			else
			{
				setPresenceVisible(false);
			}
		}
	}

	private void setPresenceVisible(boolean presenceVisible)
	{
		if (presenceVisible)
		{
			statusText.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.VISIBLE);
			presenceTextSection.setVisibility(View.VISIBLE);
		}
		else
		{
			// Only the status text stays INVISIBLE, keeping its space. The icon and section are
			// GONE.
			statusText.setVisibility(View.INVISIBLE);
			statusIcon.setVisibility(View.GONE);
			presenceTextSection.setVisibility(View.GONE);
		}
	}

	private final String getCurrentNumber()
	{
		// Returns "" when there is no numbers flow. Otherwise it returns the user part of the
		// selected URI.
		String selected = "";
		if (numbersFlow != null)
		{
			int index = numbersFlow.getSelectedItemPosition();
			selected = contact.getUris().get(index).getUri().getUser();
		}
		return selected;
	}

	private void sendPresenceMessages()
	{
		// The lookup matches updateSipStatusText, but the results go to the handler as
		// PRESENCE_STATUS_CHANGE, with the icon resource for the status code in arg1, and
		// PRESENCE_ACTIVITY_CHANGE, with the activity code in arg1.
		String selected = SipContactsSyncManager.normalizeNumber(getCurrentNumber());
		if (selected != null)
		{
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			SipContactsSyncManager syncManager = VippieApplication.getSipManager().getUserManager();
			boolean isVippieNumber = syncManager.isVippieNumber(selected);
			if (isVippieNumber)
			{
				setPresenceVisible(true);
				Logger.info("ContactInfoActivity: setSipPresence of " + selected);
				selected = syncManager.getVippieNumber(selected);
				String server = SipServersManager.getServerForNumber(selected);
				SipUri presenceUri = SipUri.create(selected, server, "", "");
				if (presenceUri != null)
				{
					PresenceStatus presenceStatus = presenceManager.getPresence(presenceUri);
					Logger.debug("ContactInfoActivity: sipuri: " + presenceUri.toString() + "presence status: " + presenceStatus.getActivityCode());
					int presenceCode = presenceStatus.getStatus();
					int activityCode = presenceStatus.getActivityCode();
					Message statusMessage = handler.obtainMessage(PRESENCE_STATUS_CHANGE, XmppPresence.getStatusIcon(presenceCode), 0);
					handler.sendMessage(statusMessage);
					Message activityMessage = handler.obtainMessage(PRESENCE_ACTIVITY_CHANGE, activityCode, 0);
					handler.sendMessage(activityMessage);
				}
			}
			else
			{
				setPresenceVisible(false);
			}
		}
	}

	/**
	 * Utility method wrapping logs-section visibility handling.
	 *
	 * @param type section type
	 * @param visible new visibility flag value
	 */
	private void setCallLogSectionVisible(int type, boolean visible)
	{
		switch (type)
		{
		case INCOMING:
			if (visible)
			{
				incomingCallLogSection.setVisibility(View.VISIBLE);
			}
			else
			{
				incomingCallLogSection.setVisibility(View.GONE);
			}
			break;
		case OUTGOING:
			if (visible)
			{
				outgoingCallLogSection.setVisibility(View.VISIBLE);
			}
			else
			{
				outgoingCallLogSection.setVisibility(View.GONE);
			}
		}
	}

	private void setVoicemailVisible(boolean visible)
	{
		if (visible)
		{
			voicemailList.setVisibility(View.VISIBLE);
		}
		else
		{
			voicemailList.setVisibility(View.GONE);
		}
	}

	private ContactType[] filterCallLogs(ContactType[] logs)
	{
		// The scratch array is sized by the allowed ids. Matches keep their order in logs, and the
		// result is trimmed to the match count. For example, logs with ids 5, 7, 9 and callLogIds
		// {9, 5} give [5, 9]. Empty input or no matches returns null.
		ContactType[] newLogs = new ContactType[callLogIds.length];

		if (logs.length > 0)
		{
			int n = 0;

			for (int i = 0; i < logs.length; i++)
			{
				// The boxed Long is unboxed when compared with each long in callLogIds.
				Long id = logs[i].getId();
				boolean isIdOnTheList = false;
				for (int i2 = 0; i2 < callLogIds.length; i2++)
				{
					if (callLogIds[i2] == id)
					{
						isIdOnTheList = true;
						break;
					}
				}
				if (isIdOnTheList)
				{
					newLogs[n] = logs[i];
					n++;
					isIdOnTheList = false;
				}
			}
			if (n > 0)
			{
				ContactType[] newLogs2 = new ContactType[n];
				for (int i = 0; i < n; i++)
				{
					newLogs2[i] = newLogs[i];
				}
				return newLogs2;
			}

		}
		return null;
	}

	private void refreshViews()
	{
		if (contact != null)
		{

			nameText.setText(contact.getName());
			// The action row is shown only for a call-log view with both a login and a display
			// name. A login starting with "int" gets the SMS and default-action buttons. Other
			// logins get chat, audio and video buttons, which also require a non-empty display
			// name.
			if (showCallLog && callLogLogin != null && callLogDisplayName != null)
			{
				actionsRow.setVisibility(View.VISIBLE);
				if (!callLogLogin.startsWith("int"))
				{
					ImageButton sms = (ImageButton) findViewById(R.id.freesms);
					ImageButton call = (ImageButton) findViewById(R.id.freecall);
					ImageButton vid = (ImageButton) findViewById(R.id.freevid);

					String login = callLogLogin;
					String displayName = callLogDisplayName;
					if (!StringUtils2.isEmpty(login) && !StringUtils2.isEmpty(displayName))
					{
						sms.setOnClickListener(new ContactChatListener(this, login, displayName));
						sms.setVisibility(View.VISIBLE);
						call.setOnClickListener(new ContactAudioCallListener(this, login, displayName));
						call.setVisibility(View.VISIBLE);
						vid.setOnClickListener(new ContactVideoCallListener(this, login, displayName));
						vid.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					ImageButton sms = (ImageButton) findViewById(R.id.int_sms);
					ImageButton call = (ImageButton) findViewById(R.id.int_call);

					String login = callLogLogin;
					String displayName = callLogDisplayName;
					if (!StringUtils2.isEmpty(login))
					{
						sms.setOnClickListener(new ContactSmsListener(this, login, displayName));
						sms.setVisibility(View.VISIBLE);
						call.setOnClickListener(new ContactDefaultActionListener(this, login, displayName));
						call.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				actionsRow.setVisibility(View.GONE);
			}

			// In call-log mode the numbers flow and indicator are hidden and never get the
			// adapter. The adapter is still stored so rate results have somewhere to go.
			boolean hackGS = showCallLog;
			// Init view flow
			NumbersAdapter adapter = new NumbersAdapter(this, contact.getUris());
			numbersAdapter = adapter;
			// init number flow
			if (!hackGS)
			{
				numbersFlow.setAdapter(adapter);
				numbersFlow.setFlowIndicator(flowIndicator);
			}
			else
			{
				numbersFlow.setVisibility(View.GONE);
				flowIndicator.setVisibility(View.GONE);
			}
			// These run after the adapter is attached, so the selected position refers to the new
			// URI list.
			loadAvatar();
			updateInviteVisibility();
			// register view flow listener
			numbersFlow.setOnViewSwitchListener(new ContactPageChangeListener(this));

		}

	}

	/**
	 * This screen reacts only to rate results and onSubscribed. The other callbacks here are
	 * empty.
	 */
	@Override
	public final void onStatusChanged(String status)
	{
	}

	@Override
	public final void onRateResult(RateResult result)
	{
		Logger.debug("ContactInfoActivity: rate onChechrate");
		// Results with an empty rate are dropped. Otherwise the rate is stored under the number
		// with its first "int" removed, and the adapter refresh is posted to the handler.
		if (!"".equals(result.rate))
		{
			NumbersAdapter adapter = this.numbersAdapter;
			if (result != null)
			{
				String number = result.number.replaceFirst("int", "");
				adapter.rates.put(number, result);
			}
			if (handler != null)
			{
				handler.post(new AdapterRefresher(this));
			}
		}
	}

	@Override
	public final void onSubscribed()
	{
		// After subscribing, presence is resent and the handler is asked to reload the avatar and
		// the invite section.
		sendPresenceMessages();
		handler.sendEmptyMessage(AVATAR_FORCE_REFRESH);
		handler.sendEmptyMessage(INVITE_FORCE_REFRESH);
	}

	@Override
	public final void onUnsubscribed()
	{
	}

	@Override
	public final void onPresenceChanged(SipUri from, String messageText)
	{
	}

	@Override
	public final void onFinished()
	{
	}

}
