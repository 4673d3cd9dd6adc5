package com.dalromex.callsapp.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.xmpp.XmppContact;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactsListener;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.util.Uri;

/**
 * The contacts tab: the phone's contacts and the app's users in one list, the all / app users
 * filter, search, refresh, and the pick modes in which a tap hands a number back to the caller
 * as the "uri" extra.
 */
public class ContactsActivity extends VippieActivity implements ContactsListener {

	static final String EXTRA_REQUEST_CODE = "request_code";
	private static final int XMPP_EDIT = 102;

	public static void putPickMode(PickMode mode, Intent intent) {
		putPickFlags(intent, mode.ordinal());
	}

	public static void putPickFlags(Intent intent, int flags) {
		intent.putExtra(PickMode.EXTRA_PICK_MODE, flags);
	}

	/**
	 * The code that the caller waits for; the info screen that picks a number is started with it
	 * and its answer is handed on.
	 */
	public static void putRequestCode(Intent intent, int requestCode) {
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
	}

	PickMode pickMode = PickMode.NORMAL;
	int numberFilter = Integer.MAX_VALUE;
	private int requestCode;
	String filterText;
	int displayMode;
	ContactsList listAdapter;
	ContactListItem[] items;
	final ContactItemPool itemPool = new ContactItemPool();
	final AvatarLoadCallback avatarCache = new AvatarLoadCallback(this);
	final Handler handler = new ContactsHandler(this);
	private final ContactClickHandler clickHandler = new ContactClickHandler(this);
	private final XmppContactClickHandler xmppClickHandler = new XmppContactClickHandler(this);
	private final SipEventCallbacks presenceListener = new SipPresenceListener(this);
	private ContactsLoaderThread loader;
	private boolean scrollIdle = true;
	private boolean refreshPending;
	private EditText searchField;
	private View loadingView;

	protected int getLayoutId() {
		return R.layout.contacts_activity;
	}

	protected Class<? extends ContactInfoActivity> getInfoScreen() {
		return ContactInfoActivity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		pickMode = PickMode.fromIntent(getIntent());
		numberFilter = getIntent().getIntExtra("contact_number_types_filter", Integer.MAX_VALUE);
		requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);

		ListView list = (ListView) findViewById(R.id.contacts_list);
		listAdapter = new ContactsList(list);
		list.setOnScrollListener(new ContactsScrollListener(this));
		findViewById(R.id.contacts_filter_all).setOnClickListener(new AllFilterClickListener(this));
		findViewById(R.id.contacts_filter_vippie).setOnClickListener(new VippieFilterClickListener(this));
		findViewById(R.id.contacts_refresh_btn).setOnClickListener(new ContactsRefreshClickListener(this));
		findViewById(R.id.contacts_search_btn).setOnClickListener(new ContactsSearchClickListener(listAdapter));
		searchField = (EditText) findViewById(R.id.contacts_search_text);
		searchField.addTextChangedListener(new ContactsSearchWatcher(this));
		loadingView = findViewById(R.id.contacts_loading);
		selectFilterButton(R.id.contacts_filter_all);

		VippieApplication.getContactsManager().addListener(this);
		refreshContacts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VippieApplication.getSipManager().getPresenceManager().addListener(presenceListener);
		refreshContactViews();
	}

	@Override
	protected void onPause() {
		VippieApplication.getSipManager().getPresenceManager().removeListener(presenceListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		VippieApplication.getContactsManager().removeListener(this);
		if (loader != null) {
			loader.destroy();
		}
		avatarCache.cancel();
		handler.removeCallbacksAndMessages(null);
		listAdapter.adapter.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == XMPP_EDIT) {
			// The edited contact replaces the one in the list (ContactsHandler, message 5).
			handler.obtainMessage(5, data.getParcelableExtra("contact")).sendToTarget();
		} else if (requestCode == this.requestCode && pickMode != PickMode.NORMAL) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return listAdapter.onContextItemSelected(item);
	}

	/**
	 * Loads the list again off the UI thread; the loaders hide the progress when they are done.
	 */
	final synchronized void refreshContacts() {
		if (loader != null) {
			loader.destroy();
		}
		handler.sendEmptyMessage(2);
		ContactsResultListener done = (contacts, mode) -> handler.sendEmptyMessage(3);
		loader = new ContactsLoaderThread(handler, numberFilter, new ContactsResultListener[] {
				new ContactItemsLoader(clickHandler, itemPool), new XmppContactItemsLoader(xmppClickHandler, itemPool), done });
		loader.start();
	}

	@Override
	public final void onContactsChanged() {
		refreshContacts();
	}

	final void setLoadingVisible(boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setVippieOnly(boolean vippieOnly) {
		displayMode = vippieOnly ? ContactsList.MODE_APP_USERS : 0;
		listAdapter.setMode(displayMode);
	}

	final void selectFilterButton(int id) {
		findViewById(R.id.contacts_filter_all).setSelected(id == R.id.contacts_filter_all);
		findViewById(R.id.contacts_filter_vippie).setSelected(id == R.id.contacts_filter_vippie);
	}

	/**
	 * Rows are redrawn only while the list is not scrolling; a refresh asked for meanwhile is run
	 * when the list comes to rest.
	 */
	final synchronized void refreshContactViews() {
		if (scrollIdle) {
			handler.sendEmptyMessage(4);
		} else {
			refreshPending = true;
		}
	}

	final synchronized void setScrollIdle(boolean idle) {
		scrollIdle = idle;
		if (idle && refreshPending) {
			refreshPending = false;
			handler.sendEmptyMessage(4);
		}
	}

	final void onAvatarChecked() {
		refreshContactViews();
	}

	final void hideSoftKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	final void showNumberChooser(Context context, Contact contact) {
		PhoneNumberLabels labels = new PhoneNumberLabels();
		labels.loadNumbers(context, contact, numberFilter);
		VippieApplication.showChoiceDialog(context, contact.getName(), labels.getLabels(), new UriPickDialogListener(this, labels));
	}

	final void returnPickedUri(Uri uri) {
		setResult(RESULT_OK, new Intent().putExtra("uri", uri));
		finish();
	}

	final void pickForTransfer(Contact contact) {
		callContact(contact);
	}

	/**
	 * Opens the contact's info screen, where its numbers are called; in a pick mode that screen
	 * picks the number and its answer is handed on to this screen's caller.
	 */
	void callContact(Contact contact) {
		Intent intent = new Intent(this, getInfoScreen());
		intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
		putPickMode(pickMode, intent);
		if (pickMode == PickMode.NORMAL) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	final void directCall(Contact contact) {
		VippieApplication.handleContact(this, contact, 1);
	}

	final void sendMessage(Contact contact) {
		VippieApplication.handleContact(this, contact, 2);
	}

	final void editContact(Contact contact) {
		startActivity(VippieApplication.getContactsManager().createIntent(contact));
	}

	final void confirmDelete(String name, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(name).setMessage(R.string.contacts_delete_confirm)
				.setPositiveButton(R.string.button_yes, listener).setNegativeButton(R.string.button_no, null).show();
	}

	final void showError(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	final boolean onContactMenuItemSelected(int position, MenuItem item) {
		return super.onContextItemSelected(item);
	}

	final boolean onXmppMenuItemSelected(int position, MenuItem item) {
		return super.onContextItemSelected(item);
	}

	final void performPrimaryContactAction(XmppContact contact) {
		openChat(contact.getUri());
	}

	final void performSecondaryContactAction(XmppContact contact) {
		editXmppContact(contact);
	}

	final void openChat(Uri uri) {
		VippieApplication.handleUri(this, uri, 2);
	}

	final void joinChatRoom(XmppContact contact) {
		openChat(contact.getUri());
	}

	final void editXmppContact(XmppContact contact) {
		Intent intent = new Intent(this, XmppContactActivity.class);
		XmppContactActivity.setRequestCode(intent, XMPP_EDIT);
		intent.putExtra("jid", contact.getUri().getAddressString());
		intent.putExtra("name", contact.getName());
		startActivityForResult(intent, XMPP_EDIT);
	}
}
