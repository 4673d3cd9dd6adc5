/*
 * Runs the chat screen for one conversation, SIP or XMPP as chosen by the MESSAGES_TYPE extra,
 * with the address extra picking the thread; without an address a recipient panel collects one
 * before anything is sent. Text and attachments leave as SIP messages, plain text or CPIM
 * depending on a setting, and typing state travels both ways as info/typing+xml messages. History
 * loads through resolver helpers and a loader thread. A busy/reloadPending pair held under the
 * activity's monitor folds overlapping reloads into one. Store, messaging and presence listeners
 * are attached in onResume and detached in onPause, and camera, gallery, crop and recorder results
 * return through onActivityResult into send tasks.
 */
package com.dalromex.callsapp.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.VippieListActivity;
import com.dalromex.callsapp.contacts.PhoneBookAddHandler;
import com.dalromex.callsapp.contacts.PickContactPanel;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;
import com.dalromex.callsapp.features.attachment.AttachmentListener;
import com.dalromex.callsapp.features.attachment.AttachmentUtils;
import com.dalromex.callsapp.features.crop.CropImageActivity;
import com.dalromex.callsapp.messages.widget.HorizontalEmotIconsPicker;
import com.dalromex.callsapp.messages.widget.MessagesListAdapter;
import com.dalromex.callsapp.messages.widget.OnEmotIconSelectedListener;
import com.dalromex.callsapp.messages.widget.ThreadEntry;
import com.dalromex.callsapp.service.xmpp.XmppFeature;
import com.dalromex.callsapp.service.xmpp.XmppPresence;
import com.dalromex.callsapp.service.xmpp.XmppPresencePair;
import com.dalromex.callsapp.service.xmpp.XmppUri;
import com.dalromex.callsapp.sip.SipInfoListener;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.ui.UiUtils;
import com.dalromex.callsapp.util.NotificationHelper;
import com.dalromex.callsapp.util.StringUtils2;
import com.dalromex.callsapp.widget.DefocusableEditText;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.CpimMessageBuilder;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;
import com.jalvatra.util.Uri;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class MessagesActivity extends VippieListActivity implements View.OnClickListener, AttachmentListener, OnEmotIconSelectedListener, SipInfoListener, MessageListener {
	/**
	 * Static, so it is shared by every instance of this screen; onResume sets it and onPause
	 * clears it.
	 */
	private static boolean resumed;

	/**
	 * True when the list is not scrolling; while false, notifyListChanged only records
	 * pendingRefresh, and setListIdle applies that refresh later.
	 */
	private boolean listIdle;
	private boolean pendingRefresh;
	/**
	 * Last typing state sent to the peer, so setTyping sends only when the state actually changes.
	 */
	private boolean typing;
	/**
	 * Read from EXTRA_ATTACHMENT in onNewIntent; when true, a click is posted on the layout and
	 * the attachment popup routes audio and video to a denied listener.
	 */
	private boolean fromAttachment = false;
	
	private PickContactPanel addressHelper;
	PhoneBookAddHandler attachmentHandler;
	ImageButton sendButton;
	private ImageButton optionsButton;
	protected DefocusableEditText messageEdit;
	/**
	 * Null means no thread is chosen yet; updateView then shows the recipient panel and hides the
	 * options button.
	 */
	String address;
	private String displayName;
	/**
	 * From EXTRA_LOGIN; when non-null, getSipUri uses it as the user part instead of resolving a
	 * server from the address.
	 */
	String login;
	/**
	 * 0 is SIP and 1 is XMPP, matching the cases in onNewIntent; it also selects the parser in
	 * updatePresence.
	 */
	int messagesType;
	protected PopupWindow attachmentPopup;
	private final com.dalromex.callsapp.service.xmpp.XmppEventListener xmppStatusListener = new XmppEventListener(this);
	private final XmppFeature xmppListener = new XmppContactHandler(this);
	private com.jalvatra.sip.SipEventCallbacks presenceListener = new SipStateListener(this);

	Contact contact;
	protected Handler handler = new MessagesHandler(this);
	private final SendMessageResolver sendAction = new SendMessageResolver(this);
	private final ResendResolver resendAction = new ResendResolver(this);
	private final OpenChatResolver loadAction = new OpenChatResolver(this);
	private ListScrollListener scrollListener = new ListScrollListener(this);
	private HorizontalEmotIconsPicker emotIconsPicker;
	private ImageButton emotToggleButton;
	private TextView messageText;
	private RequiredFieldsWatcher sendStyler;
	private RequiredFieldsWatcher attachStyler;
	private LinearLayout messageView;
	Context context;
	/**
	 * busy and reloadPending are read and written only inside synchronized(this), which is what
	 * lets reloadMessages and reloadIfPending coordinate.
	 */
	protected boolean busy;
	boolean reloadPending;
	Vector messages;
	/**
	 * Parsed lazily by updatePresence and reset to null by onNewIntent and readAddressInput, so a
	 * new address is parsed again instead of reusing the old one.
	 */
	private Uri contactUri;
	protected ImageButton attachButton;
	protected PopupWindow actionsPopup;

	android.net.Uri attachmentUri;
	MessageStore messageService;
	/**
	 * The attachment being sent; its address field holds the file path passed to the send tasks.
	 */
	private PendingMessage pendingAttachment;

	private android.net.Uri cropOutputUri;
	ThreadViewHolder titlePanel;
	MessagesListAdapter adapter;

	/**
	 * Adds a scheme based on messagesType: type 0 adds "sip" and type 1 adds "xmpp" through
	 * AddressUtils.addPrefix, and any other type returns the value unchanged.
	 */
	String addressWithScheme(String value) {
		switch (messagesType) {
			case 0:
				value = AddressUtils.addPrefix("sip", value);
				break;
			case 1:
				value = AddressUtils.addPrefix("xmpp", value);
				break;
			default:
				break;
		}
		return value;
	}

	/**
	 * Numbers starting with "int" go through the direct call path and all others through the
	 * mode-aware call with callType. Nothing happens without an address or with an empty number.
	 * The callee is recycled after the call starts, so it is not used afterwards.
	 */
	void callNumber(String number, int callType) {
		if(address != null && !StringUtils2.isEmpty(number)) {
			SipUri callee = SipUri.create(number, "", address, "");
			if(number.startsWith("int")) {
				VippieApplication.callDirect(callee);
			} else {
				VippieApplication.makeCallWithMode(this, callee, callType);
			}
			callee.recycle();
		}
	}

	/**
	 * A non-zero showLoading puts the loading text in the status line before the thread starts;
	 * the thread gets this activity, 0 and the value.
	 */
	void startLoaderThread(String value, boolean showLoading) {
		if(showLoading) {
			showTitle(R.string.msg_loading);
		}
		new LoadMessagesThread(this, 0, value).start();
	}

	/**
	 * Null or whitespace-only text returns false without sending. For targets whose address does
	 * not start with "int", the body is tilde-escaped and the formatted confirmation header is put
	 * in front of it; "int" targets get the extracted body as is. Message type setting 1 builds
	 * CPIM with a sender made from the SIP account, or null when there is no account; any other
	 * setting sends text/plain. The result is whatever the messages manager reports.
	 */
	boolean sendTextMessage(String text, String toLogin) {
		boolean sent;
		if(text != null && !text.trim().equals("")) {
			SipUri target = getSipUri();
			String header = ChatContact.extractConfirmationId(text);
			String body = ChatContact.extractBody(text);
			// internal contacts get the body as it is
			if(!target.getAddressString().startsWith("int")) {
				String escaped = TildeEscaper.escape(body);
				body = ChatContact.formatHeader(header) + escaped;
			}
			SipMessage message;
			if(VippieApplication.getSettings().getMessageType() == 1) {
				Logger.debug("Send message format: Message/CPIM");
				SipAccount account = VippieApplication.getSipManager().getAccount();
				SipUri sender = account != null ? new SipUri(account.username, account.domain, account.displayName, "") : null;
				message = new CpimMessageBuilder().build(target, sender, Calendar.getInstance().getTime(), body);
			} else {
				Logger.debug("Send message format: Text/Plain");
				message = new SipMessage("text/plain", target, null, body);
			}
			sent = VippieApplication.getSipManager().getMessagesManager().sendMessage(message, toLogin);
		} else {
			sent = false;
		}
		return sent;
	}

	/**
	 * A null id returns false. Otherwise the id must parse as a long, because Long.parseLong
	 * throws on non-numeric text. The body is the given text followed by the built attachment
	 * text, with no tilde escaping. The CPIM or text/plain choice and the sender are the same as
	 * in sendTextMessage.
	 */
	boolean sendAttachmentMessage(String attachmentId, String toLogin, int attachmentType, String fileName, String text) {
		boolean sent;
		if(attachmentId == null) {
			sent = false;
		} else {
			SipUri target = getSipUri();
			String attachmentText = AttachmentUtils.buildMessage(Long.parseLong(attachmentId), attachmentType, fileName);
			SipMessage message;
			if(VippieApplication.getSettings().getMessageType() == 1) {
				Logger.debug("Send message format: Message/CPIM");
				SipAccount account = VippieApplication.getSipManager().getAccount();
				SipUri sender = account != null ? new SipUri(account.username, account.domain, account.displayName, "") : null;
				message = new CpimMessageBuilder().build(target, sender, Calendar.getInstance().getTime(), text + attachmentText);
			} else {
				Logger.debug("Send message format: Text/Plain");
				message = new SipMessage("text/plain", target, null, text + attachmentText);
			}
			sent = VippieApplication.getSipManager().getMessagesManager().sendMessage(message, toLogin);
		}
		return sent;
	}

	/**
	 * Only code "999" shows a toast; any other code is ignored.
	 */
	void showAttachmentError(String code) {
		if("999".equals(code)) {
			Toast.makeText(context, "Problem with memory during attachment send", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A contact picked to take the number comes back through request code 7, handled in
	 * onActivityResult.
	 */
	void showAddToPhoneBook(String number) {
		// Creating a new handler here replaces any earlier one, so only the latest add request is
		// answered when code 7 comes back.
		if(number != null) {
			attachmentHandler = new PhoneBookAddHandler();
			attachmentHandler.showAddOptions(this, number, 7);
		}
	}

	/**
	 * Done under the same monitor as reloadMessages, so the busy flag is never seen half-updated.
	 */
	void clearBusy() {
		synchronized(this) {
			busy = false;
		}
	}

	/**
	 * reloadMessages returns early while busy is set, so this starts a load only after clearBusy
	 * has run; the lock is reentrant, so calling reloadMessages from inside it is allowed.
	 */
	void reloadIfPending() {
		synchronized(this) {
			if(reloadPending) {
				reloadMessages();
			}
		}
	}

	/**
	 * Only incoming messages (direction 0) that are unread are marked and written back to the
	 * store one at a time; messages must already be loaded, since the loop reads it directly.
	 */
	void markIncomingAsRead() {
		for(ChatContact message : (Vector<ChatContact>) messages) {
			if(message.getDirection() == 0 && !message.isRead()) {
				message.markRead();
				messageService.updateMessage(message);
			}
		}
	}

	/**
	 * Writes the photo to a fixed temp file in external storage and keeps its Uri in
	 * attachmentUri, which request code 2 in onActivityResult relies on. If no camera app exists,
	 * the exception is printed and nothing else happens.
	 */
	void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		attachmentUri = android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_sms_img.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);
		try {
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	void dismissActionsPopup() {
		actionsPopup.dismiss();
	}

	/**
	 * An empty address does nothing, and store failures are logged and swallowed, so the caller
	 * gets no error.
	 */
	void clearThread() {
		try {
			if(!StringUtils2.isEmpty(address)) {
				VippieApplication.getMessageStore().deleteThread(messagesType, address);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * These three helpers write the extras that onNewIntent reads, so their keys must stay in step
	 * with the getters there.
	 */
	public static void putAddressExtra(Intent target, String address) {
		target.putExtra("EXTRA_ADDRESS", address);
	}

	public static void putTypeExtra(Intent target, int type) {
		target.putExtra("MESSAGES_TYPE", type);
	}

	public static void putLoginExtra(Intent target, String login) {
		target.putExtra("EXTRA_LOGIN", login);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initLayout must run before any findViewById below; subclasses can override it together
		// with createAdapter.
		super.onCreate(savedInstanceState);
		initLayout();
		getWindow().setSoftInputMode(19); // adjustResize | stateAlwaysHidden
		context = this;
		messageService = VippieApplication.getMessageStore();
		messageText = (TextView) findViewById(R.id.messages_message);
		messageText.setOnClickListener(this);
		DialpadButton.applyFont(context, messageText);
		titlePanel = new ThreadViewHolder(findViewById(R.id.activity_title_panel_messages), this.context);
		messageView = (LinearLayout) findViewById(R.id.messages_message_view);
		sendButton = (ImageButton) findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(this);
		attachButton = (ImageButton) this.findViewById(R.id.btn_message_add_att);
		attachButton.setOnClickListener(this);
		optionsButton = (ImageButton) findViewById(R.id.activity_title_messages_options);
		optionsButton.setOnClickListener(this);
		messageEdit = (DefocusableEditText) findViewById(R.id.edt_message_content);
		emotToggleButton = (ImageButton) findViewById(R.id.btn_message_toggle_emot_icons_picker);
		emotToggleButton.setOnClickListener(this);
		emotToggleButton.setVisibility(View.VISIBLE);
		// The picker starts hidden, so the toggle shows its "on" icon.
		setEmotToggleIcon(false);
		emotIconsPicker = (HorizontalEmotIconsPicker) findViewById(R.id.emot_icons_picker);
		emotIconsPicker.setOnEmotIconSelectedListener(this);
		// sendStyler watches the message field from the start; attachStyler watches nothing until
		// updateView adds the recipient field.
		sendStyler = new RequiredFieldsWatcher(sendButton);
		sendStyler.watch(messageEdit);
		attachStyler = new RequiredFieldsWatcher(attachButton);
		adapter = createAdapter();
		setListAdapter(adapter);
		registerForContextMenu(getListView());
		// The list starts idle, so the first notifyListChanged refreshes immediately rather than
		// deferring.
		listIdle = true;
		getListView().setOnScrollListener(scrollListener);
		// addressHelper must exist before the onNewIntent call below, because onNewIntent sets its
		// hint and contact filter and updateView uses its recipient field.
		addressHelper = new PickContactPanel(this, (byte) 0);
		// The launch intent goes through the same path as later intents, which sets the address,
		// type and login fields.
		onNewIntent(getIntent());

		VippieApplication.getSipManager().getAttachmentManager().addListener(this);
		messageEdit.setOnFocusChangeListener(new InputFocusListener(this));
		messageEdit.setOnEditorActionListener(new EditorActionListener(this));
	}

	protected MessagesListAdapter createAdapter() {
		return new MessagesListAdapter(this);
	}

	protected void initLayout() {
		setContentView(R.layout.messages);
	}

	/**
	 * Only a change sends anything. Example: setTyping(true) twice sends one start, and
	 * setTyping(false) then sends one stop.
	 */
	void setTyping(boolean aState) {
		if(!typing && aState) {
			Logger.debug("MessagesActivity: start typing");
			typing = true;
			sendTypingState(true);
		} else if(typing && !aState) {
			Logger.debug("MessagesActivity: stop typing");
			typing = false;
			sendTypingState(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoticon picker and only leaves the screen when the picker is
		// already hidden.
		if(this.isEmotPickerShown()) {
			setEmotPickerVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		// Listeners added here are removed in onPause, so events reach this screen only while it
		// is in the foreground. The reload and the current chat address are set only when a thread
		// is chosen.
		super.onResume();

		NotificationHelper.clearMessageNotification(getApplicationContext());

		messageService.addListener(this);
		VippieApplication.getSipManager().getMessagesManager().addListener(this);

		VippieApplication.getSipManager().getPresenceManager().addListener(presenceListener);
		updatePresence();

		if(address != null) {
			reloadMessages();
			NotificationHelper.setCurrentChatAddress(address);
		}

		resumed = true;
	}

	@Override
	protected void onPause() {
		// Listeners are removed before super.onPause, mirroring the order in which onResume added
		// them.
		messageService.removeListener(this);
		VippieApplication.getSipManager().getMessagesManager().removeListener(this);
		VippieApplication.getSipManager().getPresenceManager().removeListener(presenceListener);

		super.onPause();

		// Static flag shared by all instances. isChatResumed reports whether a chat screen is in the
		// foreground.
		resumed = false;
		NotificationHelper.clearCurrentChatAddress();
		messageEdit.clearFocus();
		// Sends a stop to the peer if a start was sent, so the other side does not keep showing
		// typing after the screen leaves.
		setTyping(false);
		titlePanel.hideTyping();
	}

	public static boolean isChatResumed() {
		return resumed;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The attachment popup is dismissed before the configuration change is applied;
		// actionsPopup is not touched here.
		if(attachmentPopup != null) {
			attachmentPopup.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("MessagesActivity: onDestroy");
		// Clears the scroll listener and removes the attachment listener registered in onCreate,
		// so neither calls into this activity after it is destroyed.
		getListView().setOnScrollListener(null);
		scrollListener = null;
		VippieApplication.getSipManager().getAttachmentManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing type defaults to 0, the SIP configuration.
		messagesType = intent.getIntExtra("MESSAGES_TYPE", 0);
		contactUri = null;

		switch (messagesType) {
			case 0: // SIP
			addressHelper.setHintResource(R.string.contacts_enter_sip_uri_hint);
			addressHelper.setContactTypesFilter(1);
			break;
			case 1: // XMPP
			addressHelper.setHintResource(R.string.contacts_enter_jid_uri_hint);
			addressHelper.setContactTypesFilter(2);
			break;
			default:
			break;
		}

		String newAddress = intent.getStringExtra("EXTRA_ADDRESS");
		// A missing address clears the thread. An address different from the current one switches
		// thread and loads it. The same address leaves the loaded thread untouched, so
		// re-delivering the same intent does not reload.
		if(newAddress == null) {
			address = null;
			displayName = null;
			updateView();
		} else if(!newAddress.equals(address)) {
			Logger.debug("MessagesActivity: Loading messages for addres: " + newAddress);
			address = newAddress;
			displayName = VippieApplication.getContactName(newAddress);
			updateView();
			loadMessages();
		}

		Logger.info(String.format("MessagesActivity address: %s type: %d", address, messagesType));

		// login is always replaced, becoming null when the extra is absent.
		String tempLogin = intent.getStringExtra("EXTRA_LOGIN");
		if(tempLogin == null) {
			login = null;
		} else {
			login = tempLogin;
		}

		if(intent != null){
			fromAttachment = intent.getBooleanExtra("EXTRA_ATTACHMENT", false);
			if(fromAttachment){
				// The click is posted to the layout's queue so it runs after the view has been
				// laid out rather than during onNewIntent.
				findViewById(R.id.messages_layout).post(new PerformClickRunnable(this));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {	
			switch (requestCode) {
			case 0: // recorded audio
				String path = data.getStringExtra("path");
				Logger.debug("Message activity result code: " + requestCode + "data: " + path);
				
				pendingAttachment = new PendingMessage(this, path, 1);
				// Each send task gets a two-element array: the file path first, then the login
				// used for sending.
				new SendAudioTask(MessagesActivity.this).execute(new String[]{pendingAttachment.address, this.getLogin()});
				break;
			case 5: // recorded video
				android.net.Uri videoUri = data.getData() ;
				Logger.debug("Message activity result code: " + requestCode + "data: " + getAttachmentPath(videoUri));
				pendingAttachment = new PendingMessage(this, getAttachmentPath(videoUri), 2);
				// getAttachmentPath returns "" on failure, which is caught here and shown as a
				// toast instead of being sent.
				if(!StringUtils2.isEmpty(pendingAttachment.address)){
					new SendVideoTask(MessagesActivity.this).execute(new String[]{pendingAttachment.address, this.getLogin()});
				} else {
					Toast.makeText(context, "Error getting attachment path", Toast.LENGTH_SHORT).show();
				}
				break;			
			case 3: // image picked from the gallery
				attachmentUri = android.net.Uri.parse(getAttachmentPath(data.getData()));
				// An empty lookup result falls back to the gallery's own content Uri, so cropping
				// still gets a source.
				if(StringUtils2.isEmpty(attachmentUri.toString())){
					attachmentUri = data.getData();
				}
				Logger.debug("Messages attachment path: " + attachmentUri.getPath());
				startCrop();
				break;
			case 2: // photo taken with the camera
				// attachmentUri here is the one startCamera set before launching the camera.
				Logger.debug("Messages attachment path: " + attachmentUri.getPath());
				startCrop();
				break;
			case 6: // cropped image
				Logger.debug("On crop from camera result");
				android.net.Uri outputUri = data.getData();
				pendingAttachment = new PendingMessage(this, outputUri.getPath(), 3);
				
				new SendImageTask(MessagesActivity.this).execute(new String[]{pendingAttachment.address, this.getLogin()});
				break;
			case 7: // contact picked to take the number
				if(attachmentHandler != null) {
					attachmentHandler.handleContactPicked(this, resultCode, data);
				}
				break;
	        default:
	        	// The pick result is used only while no address is set. If the helper accepts it,
	        	// the method returns before super.onActivityResult.
	        	if(!hasAddress() && addressHelper.handlePickResult(requestCode, resultCode, data)) {
	        		readAddressInput();
	        		if(hasAddress()) {
	        			titlePanel.setTitle(displayName);
	        			titlePanel.setIconVisible(true);
	        		}
	        		return;
	        	}
	        	break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The call key is consumed so it does nothing on this screen; all other keys go to the
		// default handling.
		boolean handled;
		switch(keycode) {
		case KeyEvent.KEYCODE_CALL:
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keycode, event);
			break;
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		}
		catch (ClassCastException e) {
			Logger.logException(e);
			return;
		}

		ChatContact message = ((ThreadEntry) getListAdapter().getItem(info.position)).getThread();

		menu.setHeaderTitle(displayName);

		if(message.getType() == 0) {
			menu.add(0, 0, 0, R.string.menu_call);
		}
		if(message.getStatus() == -1) {
			menu.add(0, 1, 0, R.string.menu_resend);
			menu.add(0, 4, 0, R.string.menu_copy_to_clipboard);

		}

		menu.add(0, 2, 0, R.string.menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		ContextMenu.ContextMenuInfo contextMenuInfo = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;

		if(info == null) {
			return super.onMenuItemSelected(featureId, item);
		}

		ChatContact message = ((ThreadEntry) getListAdapter().getItem(info.position)).getThread();

		switch(item.getItemId()) {
		case 1: // resend
			Logger.debug("MessagesActivity: ContextMenu: Resend");
			resendAction.resolve(message);
			return true;
		case 4: // copy to clipboard
			
			Logger.debug("MessagesActivity: ContextMenu: Delete");
			ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			// Undoes the tilde escaping that sendTextMessage applies, so the clipboard gets the
			// text as typed.
			clip.setText(TildeEscaper.unescape(message.getText()));
			return true;

		case 2: // delete
			Logger.debug("MessagesActivity: ContextMenu: Delete");
			long id = message.getId();
			try {
				VippieApplication.getMessageStore().deleteMessage(message.getType(), id);
			}
			catch(Exception e) {
				Logger.logException(e);
			}
			return true;

		case 0: // call
			// Uses the message's own login as the number; it differs from callNumber in using
			// makeCall with true instead of a call type.
			Logger.debug("MessagesActivity: ContextMenu: Call");
			String number = message.getLogin();
			if(address != null && !StringUtils2.isEmpty(number)) {
				SipUri callee = SipUri.create(number, "", address, "");
				if(number.startsWith("int")){
					VippieApplication.callDirect(callee);
				} else {
					VippieApplication.makeCall(this, callee, true);
				}
				callee.recycle();
			}
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	private boolean hasAddress() {
		return address != null;
	}

	/**
	 * Unlike reloadMessages, this ignores the busy flag and calls the resolver with true.
	 */
	private void loadMessages() {
		if(address != null) {
			loadAction.resolve(true);		
		}
	}

	/**
	 * Without an address, both stylers also watch the recipient field, so the send and attach
	 * buttons react to what is typed there. With an address they stop watching it and the panel is
	 * hidden.
	 */
	private void updateView() {
		if(!hasAddress()) {
			titlePanel.setDefaultTitle();
			titlePanel.setIconVisible(false);

			sendStyler.watch(addressHelper.getRecipientField());
			attachStyler.watch(addressHelper.getRecipientField());
			
			addressHelper.setPanelVisible(true);
			optionsButton.setVisibility(View.GONE);
		} else {
			titlePanel.setTitle(displayName);
			titlePanel.setIconVisible(true);

			sendStyler.unwatch(addressHelper.getRecipientField());
			attachStyler.unwatch(addressHelper.getRecipientField());
			
			addressHelper.setPanelVisible(false);
			optionsButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Folds overlapping reloads together. Example: while a load runs (busy true), three calls only
	 * set reloadPending; after clearBusy, reloadIfPending starts a single further load.
	 */
	final void reloadMessages() {
		synchronized(this) {
			if(busy) {
				reloadPending = true;
				return;
			}

			busy = true;
			reloadPending = false;
			loadAction.resolve(false);
		}
	}

	protected final void setListVisibility(int visibility) {
		getListView().setVisibility(visibility);
	}

	private void setMessageViewVisible(boolean aState) {
		if(aState) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	protected void hideTitle() {
		setMessageViewVisible(false);
		messageText.setVisibility(View.GONE);
		messageText.setText(null);
	}

	protected void showTitle(int aMessage) {
		// Zero means no message and hides the status line; any other value is used as a string
		// resource id.
		if(aMessage == 0) {
			setMessageViewVisible(false);
			messageText.setVisibility(View.GONE);
		} else {
			setMessageViewVisible(true);
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(aMessage);
		}
	}

	@Override
	public void onClick(View view) {
		if(view == sendButton) {

			// With no thread chosen, whatever is typed in the recipient field becomes the address
			// before sending.
			if(!hasAddress()) {
				readAddressInput();
				updatePresence();
			}

			String message = messageEdit.getText().toString();
			// When not connected, isConnected posts a toast and the typed text is kept in the
			// field.
			if(isConnected()) {
				sendAction.resolve(message);
				// hide virtual keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
				messageEdit.setText("");
				messageEdit.clearFocus();
			}

		} else if(view == attachButton) {
			
			if(!hasAddress()) {
				readAddressInput();
				updatePresence();
			}
			if(hasAddress() && !"".equals(address)) {
				
					SipContactsSyncManager contactsSyncManager = VippieApplication.getSipManager().getUserManager();
					
					boolean isContactInternal = false;
					if(login != null)
						isContactInternal = login.startsWith("int");
					
					
					// Shows the not-supported toast when the address is not a known app number and
					// there is no login, or when the login starts with "int". Example: login
					// "int5" gives the toast; a null login with a known number opens the popup.
					if(!(contactsSyncManager.isVippieNumber(address) || !StringUtils2.isEmpty(login)) || isContactInternal) {
						String message = String.format(getString(R.string.message_not_vippie), getString(R.string.app_name));
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					} else {
						try {						
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							if(imm != null) {
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							}
						} catch (Exception e) {
							Logger.warn("Problem hiding keyboard, will not hide", e);
						}
						
						handler.post(new RefreshListRunnable(this));
				}
			}
		} else if(view == optionsButton) {
		    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View paneView = inflater.inflate(R.layout.messages_thread_actions_popup, null);
			actionsPopup = new PopupWindow(paneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A null contact counts as unregistered, so the popup offers add instead of info.
			boolean contactIsRegistered = contact != null ? contact.getId() != -1L : false;

			ImageView call = (ImageView) paneView.findViewById(R.id.messages_thread_actions_call);
			ImageView video = (ImageView) paneView.findViewById(R.id.messages_thread_actions_video);
			
			ImageView add = (ImageView) paneView.findViewById(R.id.messages_thread_actions_add);
			ImageView info = (ImageView) paneView.findViewById(R.id.messages_thread_actions_info);
			ImageView delete = (ImageView) paneView.findViewById(R.id.messages_thread_actions_clear);

			call.setOnClickListener(new ResendClickListener(this));
			video.setOnClickListener(new ForwardClickListener(this));

			delete.setOnClickListener(new DeleteClickListener(this));
			if(contactIsRegistered){
				add.setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				info.setOnClickListener(new ContactInfoClickListener(this));
			} else {
				info.setVisibility(View.GONE);
				add.setVisibility(View.VISIBLE);
				add.setOnClickListener(new DialClickListener(this));
			}

			styleAttachmentPopup(actionsPopup);

			actionsPopup.setTouchInterceptor(new ListTouchListener(this));

			Rect r = new Rect();
			optionsButton.getGlobalVisibleRect(r);
			int x = r.centerX();
			int y = r.top;

			int diffY = UiUtils.dpToPx(context, 60);
			Logger.debug("Contacts: clicked at x,y: " + x + " , " + y);

			// The popup is placed relative to the button's global visible rectangle, shifted 140
			// pixels right and 60dp down from its top centre.
			actionsPopup.showAtLocation(optionsButton, Gravity.NO_GRAVITY, x+140, y+diffY);
		} else if(view == emotToggleButton) {
			setEmotPickerVisible(!isEmotPickerShown());
		} else if(view == messageText) {
			messageEdit.requestFocus();
			// A synthetic down and up pair at 0,0 makes the edit field behave as if tapped, so
			// tapping the status line brings up the keyboard.
			messageEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
			messageEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		}
	}

	final boolean isConnected() {
		// Registering counts as connected as well as registered; otherwise a toast is posted
		// through the handler and false is returned.
		boolean connected = VippieApplication.getSipManager().isRegistered() || VippieApplication.getSipManager().isRegistering();
		if(!connected) {
			handler.post(new ShowRegistrationToastRunnable(this));
		}
		return connected;
	}

	private void setEmotPickerVisible(boolean shown) {
		emotIconsPicker.setVisibility(shown ? View.VISIBLE : View.GONE);
		setEmotToggleIcon(shown);
	}

	private void setEmotToggleIcon(boolean pickerShown) {
		// The icon shows the action a tap would take: "off" while the picker is visible, "on"
		// while it is hidden.
		int resId = pickerShown ? R.drawable.ic_emot_picker_off : R.drawable.ic_emot_picker_on;
		emotToggleButton.setImageResource(resId);
	}

	private boolean isEmotPickerShown() {
		return emotIconsPicker.getVisibility() == View.VISIBLE;
	}

	/**
	 * Looks up the MediaStore data column for the Uri and reads the first row. Any exception gives
	 * "", which callers treat as failure.
	 */
	private String getAttachmentPath(android.net.Uri contentUri){
		String result;
		try {
			Logger.debug("MessagesActivity: checking attachment path: " + contentUri);
			Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

			if (cursor != null) {
				startManagingCursor(cursor);
			}
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			result = cursor.getString(column_index);

		} catch (Exception e) {
			Logger.warn("MessagesActivity: error obtaining attachment path ", e);
			result = "";
		}

		return result;
	}

	private void sendTypingState(boolean aState) {
		// Nothing is sent without an address or to targets starting with "int". Otherwise a fixed
		// start or stop XML body goes out as info/typing+xml.
		if(hasAddress() && !"".equals(address)) {
			SipUri sipUri = getSipUri();
			if(sipUri.getAddressString().startsWith("int")) {
				//internal contact.
				return;
			}
			if(aState) {
				VippieApplication.getSipManager().getMessagesManager().sendRawMessage("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>", "info/typing+xml", sipUri);
			} else {
				VippieApplication.getSipManager().getMessagesManager().sendRawMessage("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>stop</typing_state></info>", "info/typing+xml", sipUri);
			}
		}
	}

	final SipUri getSipUri() {
		// The address serves as both user and display name. Without a login the server is resolved
		// from it; with a login, the login becomes the user part and the host and port come from
		// this first uri. The host is then added in both cases.
		SipUri to = SipUri.create(address, "", address, "");
		if(login == null) {
			to = VippieApplication.resolveServerUri(to, true);
		} else {
			to = SipUri.create(login, to.getHost(), address, to.getPort());
		}
		to = VippieApplication.addHostToUri(to);
		return to;
	}

	final String getLogin() {
		final String result;
		// A non-empty login wins; otherwise the number is looked up from the address through the
		// user manager.
		if(!StringUtils2.isEmpty(login)) {
			result = login;
		} else {
			result = VippieApplication.getSipManager().getUserManager().getVippieNumber(address);
		}
		return result;
	}

	/**
	 * Blank input is ignored. Otherwise the normalized number becomes the address, the cached
	 * contactUri is cleared, and the thread is loaded and the view switched.
	 */
	private void readAddressInput() {
		String input = addressHelper.getRecipientField().getText().toString();
		if(!input.trim().equals("")) {
			address = SipContactsSyncManager.normalizeNumber(input);
			contactUri = null;
			displayName = VippieApplication.getContactName(address);
			loadMessages();
			updateView();			
		}
	}

	@Override
	public final void onTypeChanged(int newState) {
		// states 0 and 1: threads loaded or changed
		if(newState == 0 || newState == 1) {
			if(address != null) {
				reloadMessages();
			}
		}
	}

	@Override
	public final void onMessageSaved(ChatContact message) {
		// Only types 0 and 1 are forwarded; the message is posted to the handler with code 1
		// instead of being handled on the caller's thread.
		if((message.getType() == 0) || (message.getType() == 1)) {
			Message msg = handler.obtainMessage(1, message);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Each branch posts code 3 with the status icon as arg1, and the SIP branches also post code 5
	 * with the description. When the address is a known app number, a second lookup by that number
	 * on its own server follows, and its messages reach the handler last.
	 */
	final void updatePresence() {
		Logger.debug("MessagesActivity update presence called");
		Message msg;
		if(contactUri == null) {
			switch (messagesType) {
				case 1:
					contactUri = XmppUri.parse(address);
					break;
				default:
					contactUri = SipUri.parse(address);
					break;
			}
		}

		if(contactUri != null) {
			if("xmpp".equals(contactUri.getScheme())) {
				XmppUri xmppUri = (XmppUri) contactUri;
				XmppPresencePair presencePair = VippieApplication.getXmppService().getPresencePair();
				xmppUri.getAddressString();
				XmppPresence presence = presencePair.getOfflinePresence();
				int icon = XmppPresence.getStatusIcon(presence.getPresence());
				msg = handler.obtainMessage(3, icon, 0);
				handler.sendMessage(msg);
			}

			if("sip".equals(contactUri.getScheme())) {
				SipUri sipUri = (SipUri) contactUri;
				PresenceStatus presenceStatus = VippieApplication.getSipManager().getPresenceManager().getPresence(sipUri);
				Logger.info(String.format("SipPresence %s - %s", sipUri, presenceStatus));
				int icon = XmppPresence.getStatusIcon(presenceStatus.getStatus());
				msg = handler.obtainMessage(3, icon, 0);
				handler.sendMessage(msg);
				Message msg2 = handler.obtainMessage(5, presenceStatus.getDescription());
				handler.sendMessage(msg2);
			}

			if(address != null && VippieApplication.getSipManager().getUserManager().isVippieNumber(address)) {
				String number = address;
				Logger.info("MessagesActivity :setSipPresence of " + number);
				PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
				SipContactsSyncManager contactSyncManager = VippieApplication.getSipManager().getUserManager();

				if(number != null) {
					String vippieNumber = contactSyncManager.getVippieNumber(number);
					SipUri sipUri = SipUri.create(vippieNumber, SipServersManager.getServerForNumber(vippieNumber), "", "");

					if(sipUri != null) {
						PresenceStatus presenceStatus = presenceManager.getPresence(sipUri);
						Logger.debug("Regualr Contact entry: sipuri: " + sipUri.toString() + "presence status: " + presenceStatus.getDescription());
						int icon = XmppPresence.getStatusIcon(presenceStatus.getStatus());
						msg = handler.obtainMessage(3, icon, 0);
						handler.sendMessage(msg);
						Message msg2 = handler.obtainMessage(5, presenceStatus.getDescription());
						handler.sendMessage(msg2);
					}
				}
			}
		}
	}

	/**
	 * Asks for an 800 by 600 crop at 8:6 with scaling, written to a newly named file under a fixed
	 * directory; the result returns as request code 6.
	 */
	private void startCrop(){
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setDataAndType(attachmentUri, "image/jpeg"); 
		// output size and aspect ratio of the cropped image
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 6); 
		intent.putExtra("scale", true);
		cropOutputUri = android.net.Uri.fromFile(new File("/sdcard/Vippie/attachments/", AttachmentUtils.newFileName() + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		
		startActivityForResult(intent, 6);
	}	

	/**
	 * Shares the activity monitor with notifyListChanged. Example: during a scroll, a saved
	 * message sets pendingRefresh; when the scroll ends, setListIdle(true) refreshes once.
	 */
	final synchronized void setListIdle(boolean idle) {
		listIdle = idle;
		if(listIdle && pendingRefresh) {
			notifyListChanged(false);
		}
	}

	final synchronized void notifyListChanged(final boolean force) {
		// force refreshes even mid-scroll. Every refresh clears pendingRefresh, so a deferred
		// update is applied at most once.
		if(force || listIdle) {
			pendingRefresh = false;
			adapter.notifyDataSetChanged();
		} else {
			pendingRefresh = true;
		}
	}

	@Override
	public final void onAttachmentUpdated() {
		// Posts code 2 to the handler instead of touching views on the caller's thread.
		handler.sendEmptyMessage(2);
	}

	@Override
	public final void onEmotIconSelected(Emoticon emoticon) {
		Logger.info("MessagesActivity onEmotIconPicked: " + emoticon);
		// min and max allow for a selection made backwards. With no selection both ends are equal,
		// so the emoticon text and a trailing space are inserted at the cursor.
		int selectionStart = messageEdit.getSelectionStart();
		int selectionEnd = messageEdit.getSelectionEnd();
		String emotText = emoticon.getText() + " ";
		messageEdit.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emotText, 0, emotText.length());
	}

	protected final void showAttachmentPopup(Context context, ImageView anchor) {
		// The popup is placed 140 pixels left of the anchor's centre and 60dp above its top. When
		// fromAttachment is set, audio and video go to the denied listener while gallery and photo
		// work as usual.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View paneView = inflater.inflate(R.layout.messages_attachment_popup, null);
		attachmentPopup = new PopupWindow(paneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ImageView gallery = (ImageView) paneView.findViewById(R.id.messages_attachment_gallery);
		ImageView audio = (ImageView) paneView.findViewById(R.id.messages_attachment_record_audio);
		ImageView photo = (ImageView) paneView.findViewById(R.id.messages_attachment_photo);
		ImageView video = (ImageView) paneView.findViewById(R.id.messages_attachment_record_video);

		gallery.setOnClickListener(new GalleryClickListener(this));
		if(!fromAttachment){
			audio.setOnClickListener(new AudioClickListener(this));
			video.setOnClickListener(new VideoClickListener(this));
		} else {
			AttachmentDeniedClickListener deniedListener = new AttachmentDeniedClickListener(this);
			audio.setOnClickListener(deniedListener);
			video.setOnClickListener(deniedListener);
		}

		photo.setOnClickListener(new PhotoClickListener(this));

		styleAttachmentPopup(attachmentPopup);

		attachmentPopup.setTouchInterceptor(new ListTouchListener2(this));
		attachmentPopup.setOnDismissListener(createDismissListener());

		Rect r = new Rect();
		anchor.getGlobalVisibleRect(r);
		int x = r.centerX();
		int y = r.top;

		int diffY = UiUtils.dpToPx(this.context, 60);
		Logger.debug("Contacts: clicked at x,y: " + x + " , " + y);

		attachmentPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x-140, y-diffY);
	}

	/**
	 * Focusable and outside-touchable with a background drawable set, so a tap outside closes the
	 * popup; both the actions and attachment popups use this styling.
	 */
	private static void styleAttachmentPopup(PopupWindow popup) {
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setAnimationStyle(R.style.attachments_animation);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
	}

	/**
	 * A hook that subclasses can override to change what happens when the attachment popup closes.
	 */
	protected PopupWindow.OnDismissListener createDismissListener() {
		return new PopupDismissListener(this);
	}

	protected void dismissAttachmentPopup() {
		attachmentPopup.dismiss();
	}

	@Override
	public final void onSipInfo(String number, String content) {
		Logger.debug("MessagesActivity: " + content);
		try {
			int typingStateStart = content.indexOf("<typing_state>");
			typingStateStart += "<typing_state>".length();
			int typingStateEnd = content.indexOf("</typing_state>");

			String typinState = content.substring(typingStateStart, typingStateEnd);
			if(number != null && number.equals(address)) {
				if("start".equals(typinState)) {
					titlePanel.setTitle(displayName + " typing");
					titlePanel.showTyping();
				} else {
					titlePanel.setTitle(displayName);
					titlePanel.hideTyping();
				}
			}
		} catch(Exception e) {
			Logger.warn("MessagesActivity: ", e);
		}
	}

	/**
	 * Requests a visible soft keyboard through the window's input mode; failures are logged rather
	 * than thrown.
	 */
	protected final void showKeyboard() {
		try {		
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (Exception e) {
			Logger.warn("Problem showing keyboard, will not show", e);
		}	
	}
}
