package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactActionsListener;
import com.dalromex.callsapp.contacts.ContactInfoActivity;
import com.dalromex.callsapp.contacts.ContactItemPool;
import com.dalromex.callsapp.contacts.ContactListItem;
import com.dalromex.callsapp.contacts.PhoneBookAddHandler;
import com.dalromex.callsapp.dialer.widget.Dialpad;
import com.dalromex.callsapp.dialer.widget.StatusBar;
import com.dalromex.callsapp.features.balance.BalanceListener;
import com.dalromex.callsapp.features.balance.BalanceManager;
import com.dalromex.callsapp.service.xmpp.XmppEventListener;
import com.dalromex.callsapp.service.xmpp.XmppFeature;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.SipEventCallbacks;

import java.text.DecimalFormat;

/**
 * The dialpad tab: the number being entered with the contacts that match it, the balance, the
 * registration status and a panel back to the calls in progress.
 */
public class DialerActivity extends BaseDialerActivity {

	static final DecimalFormat balanceFormat = new DecimalFormat("0.00");
	private static boolean splashShown;

	final Handler uiHandler = new DialerHandler(this);
	final AvatarLoadCallback2 avatarCallback = new AvatarLoadCallback2(this);
	/** The calls in progress, as the panel shows them. */
	final ContentView dialpad = new ContentView();
	final ContactItemPool itemPool = new ContactItemPool();
	final ContactActionsListener contactsListener = new ContactMenuListener(this);

	private final Runnable statusRunnable = new RegistrationStatusRunnable(this);
	private final BalanceListener balanceListener = new DialerBalanceListener(this);
	private final SipEventCallbacks sipListener = new SipEventListener(this);
	private final XmppEventListener xmppListener = new DialerXmppListener(this);
	private final XmppFeature xmppStatusHandler = new XmppStatusHandler(this);
	private final DialerContactsAdapter contactsAdapter = new DialerContactsAdapter(this);

	StatusBar statusBar;
	TextView balanceButton;
	View addContactIcon;
	View contactIcon;
	View clearNumberIcon;
	private Dialpad dialpadView;
	private View callsPanel;
	private ListView contactsList;
	private PhoneBookAddHandler contactPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusBar = (StatusBar) findViewById(R.id.status_bar);
		statusBar.setOnClickListener(new SecondaryClickListener(this));
		dialpadView = (Dialpad) findViewById(R.id.dialpad);
		dialpadView.setListener(new DialpadListener(this));
		balanceButton = (TextView) findViewById(R.id.dialpad_btn_balance);
		((TextView) findViewById(R.id.dialpad_number)).addTextChangedListener(contactsAdapter);

		// The dialer layout holds the status bar and the dialpad; the panel goes between them.
		View panel = getLayoutInflater().inflate(R.layout.dialer_panel, null);
		((ViewGroup) dialpadView.getParent()).addView(panel, 1,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f));
		callsPanel = findViewById(R.id.dialer_calls_panel);
		callsPanel.setOnClickListener(new PanelClickListener(this));
		contactIcon = findViewById(R.id.dialer_contact_icon);
		contactIcon.setOnClickListener(new TabsHomeClickListener(this));
		addContactIcon = findViewById(R.id.dialer_add_contact_icon);
		addContactIcon.setOnClickListener(new ActivityActionClickListener(this));
		clearNumberIcon = findViewById(R.id.dialer_clear_number_icon);
		uiHandler.sendEmptyMessage(9);

		contactsList = (ListView) findViewById(R.id.dialer_contacts_list);
		contactsList.setAdapter(contactsAdapter);
		contactsList.setOnItemClickListener(contactsAdapter);
		registerForContextMenu(contactsList);
		initContactsFromFile();

		if (!splashShown && !"ACTION_NO_SPLASH".equals(getIntent().getAction())) {
			splashShown = true;
			startActivity(new Intent(this, SplashActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccountInfo settings = VippieApplication.getSettings();
		dialpadView.setSoundEnabled(settings.isKeytonesEnabled());
		dialpadView.setVibrationEnabled(settings.isVibrationEnabled());
		VippieApplication.getSipManager().getPresenceManager().addListener(sipListener);
		BalanceManager balance = VippieApplication.getFeatures().getBalanceManager();
		if (balance != null) {
			balance.addBalanceListener(balanceListener);
		}
		// message 10 asks for a fresh balance
		uiHandler.sendEmptyMessage(10);
		uiHandler.post(statusRunnable);

		Call[] calls = VippieApplication.getSipManager().getCallsManager().getCalls();
		dialpad.onCallsUpdated(calls, null);
		callsPanel.setVisibility(calls.length > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dialpadView.setSoundEnabled(false);
		VippieApplication.getSipManager().getPresenceManager().removeListener(sipListener);
		BalanceManager balance = VippieApplication.getFeatures().getBalanceManager();
		if (balance != null) {
			balance.removeBalanceListener(balanceListener);
		}
	}

	@Override
	protected void onDestroy() {
		avatarCallback.cancel();
		super.onDestroy();
	}

	@Override
	protected void onDialerUpdated() {
		uiHandler.post(statusRunnable);
	}

	@Override
	protected void onRegistrationStateChanged() {
		uiHandler.post(statusRunnable);
	}

	@Override
	protected void onRegistrationStatusInfo(int requestCode, int severity, String[] messages) {
		uiHandler.post(statusRunnable);
	}

	@Override
	protected void onAccountUnregistered() {
		// message 8 shows the status text given in arg1
		uiHandler.sendMessage(uiHandler.obtainMessage(8, R.string.account_not_registered, 0));
	}

	/**
	 * Dials what the dialpad holds; an empty number dials nothing.
	 */
	final void dialEnteredNumber() {
		String number = dialpadView.getNumber().trim();
		if (number.length() > 0) {
			dialNumber(number);
			dialpadView.clearNumber();
		}
	}

	/** Reloads the contacts; callers may be on any thread. */
	final void initContactsFromFile() {
		runOnUiThread(contactsAdapter);
	}

	/** Returns to the calling screen while calls are in progress. */
	final void onPanelClick(Call[] calls) {
		if (calls.length > 0) {
			startActivity(new Intent(this, NewCallingActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		}
	}

	/** Adds the entered number to the address book. */
	final void onActivityAction() {
		addContactToAddressBook(dialpadView.getNumber());
	}

	/** Click handler of the clear icon (see dialer_panel). */
	public void clearNumber(View v) {
		dialpadView.clearNumber();
	}

	final void showContactDetailsActivity(Contact contact) {
		startActivity(new Intent(this, ContactInfoActivity.class).putExtra("EXTRA_CONTACT_ID", contact.getId()));
	}

	final void addContactToAddressBook(String number) {
		contactPicker = new PhoneBookAddHandler();
		// Request 4 brings a picked contact back to onActivityResult.
		contactPicker.showAddOptions(this, number, 4);
	}

	final void editContact(Contact contact) {
		startActivity(VippieApplication.getContactsManager().createIntent(contact));
	}

	/** The contact menu's check-rate item: the rate for the contact's number. */
	final void returnNumber(String number) {
		startActivity(new Intent(this, CheckrateActivity.class).putExtra("EXTRA_PREFIX", number));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && contactPicker != null) {
			contactPicker.handleContactPicked(this, resultCode, data);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		ContactListItem item = contactsAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		item.getSecondaryActions().onCreateContextMenu(item, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).position;
		ContactListItem item = contactsAdapter.getItem(position);
		return item.getSecondaryActions().onContextItemSelected(item, position, menuItem);
	}

	/** Menu items that the contact menu does not know. */
	final boolean onContextItemSelected(int position, MenuItem item) {
		return super.onContextItemSelected(item);
	}
}
