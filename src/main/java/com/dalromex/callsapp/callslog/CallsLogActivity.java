/*
 * Shows the call history, either all calls or, when the launching intent carries EXTRA_NUMBER,
 * only calls for that number. onCreate wires the adapter, the two filter buttons and listeners on
 * the call log store and contacts manager. Change notifications, resume and deletes call
 * refreshList, which forces reloadList to start a new LogLoadTask thread for the current
 * filterMode; the results come back through CallsLogHandler, which fills the adapter and sets
 * messageView. filterMode is shared with the dialog and button listener classes, which read it and
 * call back into reloadList and refreshList.
 */
package com.dalromex.callsapp.callslog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.VippieListActivity;
import com.dalromex.callsapp.contacts.ContactInfoActivity;
import com.dalromex.callsapp.contacts.PhoneBookAddHandler;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;
import com.dalromex.callsapp.sip.SipServersManager;
import com.jalvatra.calllog.CallsLogChangeListener;
import com.jalvatra.calllog.CallLogStore;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactsListener;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

public class CallsLogActivity extends VippieListActivity implements CallsLogChangeListener, ContactsListener {

	private TextView messageView;
	/**
	 * Number taken from EXTRA_NUMBER, null in all-calls mode; CallsLogHandler uses it to title the
	 * list and DeleteConfirmListener to scope deletes.
	 */
	String filterNumber;
	/**
	 * Filter index matching the view dialog's option order (0 all, 1 incoming, 2 outgoing, 3
	 * missed); refreshList sets it to -1 only for the moment needed to force a reload.
	 */
	int filterMode;

    CallsLogBaseAdapter adapter;
    /**
     * allCalls and numberMode are set once in onCreate and are always opposite to each other.
     */
    private boolean allCalls;
    private boolean numberMode;

    /**
     * Registered with the presence manager only between onResume and onPause.
     */
    private SipEventCallbacks sipListener = new CallsLogListener(this);

    private ImageButton inOutButton;
    private ImageButton missedButton;
    
	/**
	 * Created during activity construction, so it binds to the main thread's looper and messages
	 * sent to it can touch the adapter and views.
	 */
	Handler handler = new CallsLogHandler(this);

    /**
     * Kept so that onActivityResult for request code 1 reaches the same handler that started the
     * contact pick.
     */
    private PhoneBookAddHandler contactAdder;

    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setTitle(R.string.calllog_title);
        overridePendingTransition(R.anim.left_to_right , R.anim.right_to_left);

		setContentView(R.layout.callslog);
        messageView = (TextView) findViewById(R.id.calllog_message);

        registerForContextMenu(this.getListView());

        inOutButton = (ImageButton) findViewById(R.id.call_log_filter_in_out);
        missedButton = (ImageButton) findViewById(R.id.call_log_filter_missed);

        DialpadButton.applyFont(this, messageView);
        
        // The assignment inside the condition stores the extra; its presence alone switches to
        // single-number mode.
        if ((filterNumber = getIntent().getStringExtra("EXTRA_NUMBER")) != null) {
            allCalls = false;
            numberMode = true;
        } else {
            allCalls = true;
            numberMode = false;
        }

        adapter = new CallsLogAdapter(this, this, allCalls, numberMode);
        
		setListAdapter(adapter);
    	inOutButton.setOnClickListener(new FilterInOutListener(this));
    	missedButton.setOnClickListener(new FilterMissedListener(this));
        
    	callLogStore = VippieApplication.getCallLog();
    	callLogStore.addListener(this);
        VippieApplication.getContactsManager().addListener(this);

        // Starts on filter 0 with the in/out button highlighted; refreshList still loads because
        // it first sets filterMode to -1.
        filterMode = 0;
		selectFilterButton(R.id.call_log_filter_in_out);
    	refreshList(true);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
        VippieApplication.getSipManager().getPresenceManager().addListener(sipListener);
        refreshList(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The SIP listener is removed here, and call-log and contacts removal happens in
		// onDestroy.
		VippieApplication.getSipManager().getPresenceManager().removeListener(sipListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		callLogStore.removeListener(this);
		VippieApplication.getContactsManager().removeListener(this);
	}
	
	/**
	 * Highlights exactly one of the two filter buttons; any other id leaves both as they were.
	 */
	void selectFilterButton(int id) {
	    switch (id) {
        case R.id.call_log_filter_in_out:
			inOutButton.setSelected(true);
			missedButton.setSelected(false);
            break;
        case R.id.call_log_filter_missed:
			inOutButton.setSelected(false);
			missedButton.setSelected(true);
            break;
        }
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        ContactType contact = adapter.getCall(position);
        
        // In single-number mode a tap dials the row's login; in all-calls mode it opens contact
        // details, except for voicemail rows, which do nothing.
        if (allCalls == false) {
        	String number = contact.getLogin();
        	SipUri sipuri = SipUri.create(number, null, number, "");
        	VippieApplication.handleUri(this, sipuri, 0);
            sipuri.recycle();
        } else if (isVoicemail(contact) == false) {
    		openContactDetails(contact);
    	}
    }

    /**
     * A row counts as voicemail when its display name equals the localized voicemail label.
     */
    private boolean isVoicemail(ContactType contact) {
        return contact.getDisplayName().equals(getText(R.string.call_voicemail_displayname));
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean consumed = false;
	    
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_CALL:
	    	// getSelectedItemPosition returns -1 when no row is selected, for example in touch
	    	// mode, so nothing is dialled then, yet the CALL key is still consumed.
	    	int index = getListView().getSelectedItemPosition();
			if (index >= 0) {
				ContactType contact = (ContactType)(adapter.getItem(index));

				if (contact != null) {
		        	String number = contact.getLogin();
		        	SipUri sipuri = SipUri.create(number, null, number, "");
		        	VippieApplication.handleUri(this, sipuri, 1);
                    sipuri.recycle();
				}
			}
    	    consumed = true;
    	    break;

    	// BACK returns false without calling super, here and in onKeyUp.
    	case KeyEvent.KEYCODE_BACK:
    	    consumed = false;
    	    break;
    	    
    	default:
    		consumed = super.onKeyDown(keyCode, event);
    		break;
        }
	    
	    return consumed;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    boolean consumed = false;
	    
	    switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		consumed = false;
    		break;
    		
    	default:
    		consumed = super.onKeyUp(keyCode, event);
    		break;
        }
	    
	    return consumed;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		
        // Option ids are 0 view, 1 total duration and 2 delete all; onPrepareOptionsMenu and
        // onOptionsItemSelected match these numbers.
        MenuItem i = menu.add(0, 0, 0, getResources().getString(R.string.menu_view));
        i.setIcon(android.R.drawable.ic_menu_view);

        i = menu.add(0, 1, 0, getResources().getString(R.string.menu_total_duration));
        i.setIcon(android.R.drawable.ic_menu_info_details);
		
        i = menu.add(0, 2, 0, getResources().getString(R.string.menu_delete_all));
        i.setIcon(android.R.drawable.ic_menu_delete);


		return ret;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	    MenuItem duration = menu.findItem(1);
	    // The total-duration item is hidden while the missed filter (3) is active.
	    duration.setVisible(filterMode != 3);
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean consumed;
	    
	    switch (item.getItemId()) {
	    case 0: {
	    	final CharSequence[] options = {
	    		getResources().getString(R.string.calllog_view_all),
	    		getResources().getString(R.string.calllog_view_incoming),
	    		getResources().getString(R.string.calllog_view_outgoing),
	    		getResources().getString(R.string.calllog_view_missed)
    		};
	    	
	    	// Mirrors filterMode for 0 to 3; any other value, such as -1, leaves no option
	    	// checked.
	    	int selected = -1;
	    	
	    	switch (filterMode) {
	    	case 0: selected = 0; break;
	    	case 1: selected = 1; break;
	    	case 2: selected = 2; break;
	    	case 3: selected = 3; break;
	    	}
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.calllog_view);
	    	builder.setSingleChoiceItems(options, selected, new FilterDialogListener(this));
	    	AlertDialog dialog = builder.create();
	    	dialog.show();
	        
	        consumed = true;
	        
	        break;
	    }

	    case 1: {
	    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
	    	ab.setTitle(R.string.calllog_total_duration);
	    	
	    	// The total is treated as seconds: 3725 gives hours 1, remainder 125, minutes 2,
	    	// seconds 5, shown as 01:02:05; more than 99 hours simply widens the first field.
	    	long duration = adapter.getTotalDuration();
			long hours = duration / 3600;
			long minutes;
			long seconds;
			
			duration %= 3600;
			
			minutes = duration / 60;
			seconds = duration % 60;
			
	    	String message = String.format("%02d:%02d:%02d", hours, minutes, seconds);
	    	ab.setMessage(message).setPositiveButton(R.string.button_ok, new DurationDialogListener(this));
	
			AlertDialog alert = ab.create();
			alert.show();
	        
	        consumed = true;
	        
	        break;
	    }

	    case 2: {
	    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
			// The dialog cannot be dismissed with back; only Yes, through DeleteConfirmListener,
			// deletes anything.
			ab.setMessage(R.string.calllog_confimr_delete_all).setCancelable(false)
				.setPositiveButton(R.string.button_yes, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.button_no, new DeleteCancelListener(this));
			
			AlertDialog alert = ab.create();
			alert.show();
	        
	        consumed = true;
	        
	        break;
	    }
	        
        default:
        	consumed = super.onOptionsItemSelected(item);
		}
		
		return consumed;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		
        // If menuInfo is not the adapter kind, the exception is logged and no items are added.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Logger.logException(e);
            return;
        }

        ContactType call = (ContactType) getListAdapter().getItem(info.position);
        
        menu.setHeaderTitle(VippieApplication.getContactName(call.getDisplayName()));
        
        // Context ids are 3 call, 1 details, 4 message, 5 add to phone book and 2 delete; ids 1
        // and 2 overlap with the options menu, so onMenuItemSelected tells them apart by the menu
        // info.
        menu.add(0, 3,    0, R.string.menu_call);
        
        // Details are offered only in all-calls mode.
        if (allCalls) {
        	menu.add(0, 1,    0, R.string.menu_details);
        }
        
	    menu.add(0, 4, 0, R.string.menu_send_msg);

        // Add to phone book appears only when getContactAddress falls back to the default contact
        // name for the contact looked up by this row's display name.
        String name = VippieApplication.getContactAddress(VippieApplication.getContactsManager().findByNumber(call.getDisplayName(), true),
                getString(R.string.contact_name_default));
        if(getString(R.string.contact_name_default).equals(name)){
            menu.add(0, 5,  0, R.string.menu_add_to_phonebook);
        }
        
        menu.add(0, 2,  0, R.string.menu_delete);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // Options-menu items carry no AdapterContextMenuInfo, so a null info sends them to super,
	    // which leads to onOptionsItemSelected despite the shared ids.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    boolean consumed;
	    
	    if (info == null)
	    	consumed = super.onMenuItemSelected(featureId, item);
	    else {
	        ContactType contact = (ContactType) getListAdapter().getItem(info.position);
	   
	        switch (item.getItemId()) {
	        case 3: {
	        	String number = contact.getLogin();
	        	String name = contact.getDisplayName();

	        	SipUri sipuri = SipUri.create(number, SipServersManager.getServerForNumber(number), name, "");

	        	// Logins starting with "int" go through callDirect; all others go through
	        	// makeCall.
	        	if (number.startsWith("int"))
	    			VippieApplication.callDirect(sipuri);
				else
					VippieApplication.makeCall(this, sipuri, false);
	        	
                sipuri.recycle();
	
				consumed = true;
	        	break;
	        }
	        
	        case 1: {
	        	if (isVoicemail(contact) == false)
	        		openContactDetails(contact);
				
	            consumed = true;
	        	break;
	        }
	        
	        case 4: {
	        	String otherNumber = contact.getLogin();
	        	String displayName = contact.getDisplayName();
	        	SipUri other = SipUri.create(otherNumber, SipServersManager.getServerForNumber(otherNumber), displayName, "");
	        	VippieApplication.openMessagesWithLogin(this, other);
                other.recycle();
	        	
	            consumed = true;
	        	break;
	        }

	        case 5: {
	            // The number offered for adding is the display name with 00 in front, e.g. 4912345
	            // becomes 004912345; request code 1 must match onActivityResult.
	            String contactNumber  = "00" + contact.getDisplayName();
                if(contactNumber != null){
	                contactAdder = new PhoneBookAddHandler();
	                contactAdder.showAddOptions(this, contactNumber, 1);
	            }
	            consumed = true;
	            break;
	        }
	        
	        case 2:
	        	// No refresh is requested here, unlike the delete-all path; the list changes only
	        	// if the store reports the deletion through onCallsLogChanged.
	        	callLogStore.delete(contact);
	        	
	            consumed = true;
	        	break;
	        
	        default:
	        	consumed = super.onMenuItemSelected(featureId, item);
	        	break;
	        }
	    }
	    
	    return consumed;
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 is the one passed to showAddOptions in the add-to-phone-book item.
            case 1:
                if (contactAdder != null) {
                    contactAdder.handleContactPicked(this, resultCode, data);
                }
                break;
        }
    }

	
	
    /**
     * Set in onCreate; DeleteConfirmListener reads it directly for bulk deletes.
     */
    CallLogStore callLogStore;
    
	@Override
	public final void onCallsLogChanged() {
    	refreshList(false);
    }
	
    @Override
	public final void onContactsChanged() {
    	refreshList(false);
    }

	/**
	 * A null message hides the view, and the text is set either way.
	 */
	public final void showMessage(String msg) {
		if (msg == null)
			messageView.setVisibility(View.GONE);
		else
			messageView.setVisibility(View.VISIBLE);

		messageView.setText(msg);
	}
	
	public final void showEmptyMessage() {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(R.string.calllog_empty_list);		
	}

	private Thread loadThread;

	/**
	 * Does nothing when the filter is unchanged, which is why refreshList first sets filterMode to
	 * -1; e.g. with filterMode 3, refreshList passes 3 while filterMode is -1, so the reload runs.
	 */
	final void reloadList(int filter, boolean throbberOnWait, boolean cancelCurrent) {
		if (filterMode != filter) {
    		filterMode = filter;
            
    		// With throbberOnWait the list is emptied and the loading text shown until
    		// CallsLogHandler delivers results.
    		if (throbberOnWait) {
    			adapter.setCalls((ContactType[]) null);
    			messageView.setText(R.string.msg_loading);
    			messageView.setVisibility(View.VISIBLE);
    		}
    		
    		Thread currentThread = null;
    		
    		// The swap runs under the activity's lock, so each new LogLoadTask receives the thread
    		// started just before it, together with cancelCurrent.
    		synchronized (this) {
    			currentThread = this.loadThread;
    			
    			this.loadThread = new Thread(new LogLoadTask(this, filterMode, cancelCurrent, currentThread));
    			this.loadThread.start();
			}
		}
	}

	/**
	 * Passes both the found contact's id and the raw display name and login, so the details screen
	 * can show this number's calls.
	 */
	private void openContactDetails(ContactType ct) {
		Contact contact = VippieApplication.getContactsManager().findByNumber(ct.getDisplayName(), true);
		Intent intent = new Intent(this, ContactInfoActivity.class);
		intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
		intent.putExtra("extra_show_call_log", true);
		intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", ct.getDisplayName());
		intent.putExtra("extra_call_log_login", ct.getLogin());
		intent.putExtra("extra_call_log_displayname", ct.getDisplayName());
		intent.putExtra("extra_call_log_ids", toLongArray(ct.getCallIds()));
		startActivity(intent);
	}

	/**
	 * Unboxes the call ids into a primitive array for the intent extra; an empty list gives an
	 * empty array.
	 */
	private static long[] toLongArray(ArrayList<Long> callsIds) {
		long[] rv = new long[callsIds.size()];
		for (int i = 0; i < callsIds.size(); i++) {
			rv[i] = callsIds.get(i).longValue();
		}
		return rv;
	}

	/**
	 * Reloads the active filter even when it has not changed by forcing reloadList's comparison to
	 * differ.
	 */
	void refreshList(boolean throbberOnWait) {
		int currentFilter = filterMode;
		filterMode = -1;
		reloadList(currentFilter, throbberOnWait, true);
	}
}
