package com.dalromex.callsapp.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.PhoneBookAddHandler;
import com.dalromex.callsapp.contacts.XmppContactActivity;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;
import com.dalromex.callsapp.messages.widget.MessageThreadsList;
import com.dalromex.callsapp.service.xmpp.XmppContact;
import com.dalromex.callsapp.service.xmpp.XmppEventListener;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageStore;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.messaging.MessageThread;
import com.jalvatra.sip.SipEventCallbacks;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

/**
 * Threads activity. 
 * 
 * This class handles Threads activity - displays message threads.
 */
public class MsgThreadsActivity extends VippieActivity implements View.OnClickListener, MessageListener
{
	/**
	 * Shared by all instances and created on first use by getDefaultFilter.
	 */
	static int[] defaultFilter;
	
	Handler handler = new ThreadsHandler(this);

	MessageThreadsList threadsList;
	private TextView messageText;
	private LinearLayout emptySection;
	private ImageButton newButton;
	private AllThreadsLoader refreshTask;
	private ThreadsLoader loadTask;
	private PhoneBookAddHandler contactSender;
	private XmppEventListener xmppListener = new XmppConnectionCallback(this);
	private final AvatarLoadCallback observer = new AvatarLoadCallback(this);
	/**
	 * Data store for messages.
	 */
	private MessageStore messageStore;
	/**
	 * SIP callbacks.
	 */
	private SipEventCallbacks sipListener = new ConnectionStateListener(this);
	/**
	 * Tells the activity is currently visible.
	 */
	private static boolean visible;

	// Lazily creates the default filter
	static int[] getDefaultFilter()
	{
		// Not synchronized, so two threads calling at once could each create an array, though both
		// hold the same single zero.
		if (defaultFilter == null)
		{
			defaultFilter = new int[]{0};
		}
		return defaultFilter;
	}

	/**
	 * Tells that message threads are currently displayed.
	 * 
	 * @return True if currently displayed.
	 */
	public static boolean isVisible()
	{
		return visible;
	}
	
	/* (non-Javadoc)
	 * @see com.dalromex.callsapp.VippieActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.messages_title);
		setContentView(R.layout.messages_threads);

		// Setup message status
		messageText = (TextView) findViewById(R.id.messages_message);
		DialpadButton.applyFont(this, messageText);

		
		// Setup empty section overlay button
		emptySection = (LinearLayout) findViewById(R.id.messages_threads_empty_section);
		emptySection.setOnClickListener(this);
		
		// Setup new message button
		newButton = (ImageButton) findViewById(R.id.btn_messages_new);
		newButton.setOnClickListener(this);
		
		// Setup threads list list and empty element
		threadsList = (MessageThreadsList) findViewById(R.id.messages_threads_list);
		threadsList.setOnItemClickListener(new ThreadItemClickListener(this));
		threadsList.setListener(observer);
		
		// Get data store for messages
		messageStore = VippieApplication.getMessageStore();
		
		// Long presses on thread rows open the menu built in onCreateContextMenu.
		registerForContextMenu(threadsList);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
									
		// The store listener is added here and removed in onPause, so threads are only reloaded
		// while the screen is in front.
		messageStore.addListener(this);
				
		// Register connection callback
		VippieApplication.getSipManager().getPresenceManager().addListener(sipListener);		
		
		// Clear adapter before refreshing data
		threadsList.clearThreads();
		
		// Set loading status
		messageText.setText(R.string.msg_loading);
		// The empty section doubles as the loading indicator until the loader reports back.
		setEmptyVisibility(TextView.VISIBLE);
		
		// Refresh message list
		startRefresh();
		
		visible = true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		// Remove callback from data store
		messageStore.removeListener(this);

		// Remove connection callback
		VippieApplication.getSipManager().getPresenceManager().removeListener(sipListener);
		
		super.onPause();
		// Cleared after the superclass pause has run.
		visible = false;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Pending avatar loads are cancelled so they do not call back into a destroyed list.
		this.observer.cancel();
		
		unregisterForContextMenu(threadsList);
		// Clean up
		threadsList = null;
		// Clean up
		if (loadTask != null)
		{
			// Detaching the handler stops a running loader from posting results to this destroyed
			// activity.
			loadTask.setHandler(null);
		}
		loadTask = null;
		
		if (refreshTask != null)
		{
			refreshTask.setHandler(null);
		}
		refreshTask = null;
				
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e)
	{
		boolean handled;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			handled = false;
			break;

		// Handle hardware call button
		case KeyEvent.KEYCODE_CALL:
			handled = true;

			break;

		default:
			handled = super.onKeyDown(keyCode, e);
		}

		return handled;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e)
	{
		boolean handled;

		switch (keyCode)
		{
		// Handle back hardware button
		case KeyEvent.KEYCODE_BACK:
			handled = false;
			break;

		default:
			handled = super.onKeyUp(keyCode, e);
		}

		return handled;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Prepare the list of menu items for context menu
		AdapterView.AdapterContextMenuInfo info;
		
		// Prepare custom menu for long pressed elements only
		try
		{
			// Only adapter menu info carries a row position; any other kind gets no menu.
			info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		}
		catch (ClassCastException ignored)
		{
			Logger.debug(ignored);
			return;
		}
		
		MessageThread msg = (MessageThread) threadsList.getAdapter().getItem(info.position);
		
        menu.setHeaderTitle(VippieApplication.getContactName(msg.getAddress()));
        
		// Type 0 threads get call, delete and optionally add-to-phonebook; type 1 threads get
		// add-contact and delete; other types get no items.
		switch(msg.getType())
		{
		case 0:
        {
        	// Add call contact
			menu.add(0, 0, 0, R.string.menu_call);
			
			// Delete message
			menu.add(0, 1, 0, R.string.menu_delete);

			// Check if phonebook default name is used
			if (getString(R.string.contact_name_default).equals(VippieApplication.getContactAddress(
					VippieApplication.getContactsManager().findByNumber(msg.getAddress(), true), 
					getString(R.string.contact_name_default))))
			{
				// Add add to phonebook
				menu.add(0, 3, 0, R.string.menu_add_to_phonebook);
			}
        	
        	break;
        }
        
		case 1:
        {
        	try
        	{        	
	        	// Add add to add xmpp contact
		        menu.add(0, 2, 0, R.string.menu_add_xmpp_contact);
        	}
        	catch (Exception e)
        	{ 
        		Logger.info(e);
        	}        	
        	
        	// Delete message
			menu.add(0, 1, 0, R.string.menu_delete);
        	
        	break;
        }
        
		default:
			break;
		}
	}
	
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
    	boolean result;
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo adapterMenuInfo;
		
		// In case no menu option was selected
		if (menuInfo == null)
		{
			result = super.onMenuItemSelected(featureId, item);
			return result;
		}
		
		// Get adapter menu info
		adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
    	
		MessageThread msg = (MessageThread) threadsList.getAdapter().getItem(adapterMenuInfo.position);
		
        // Item ids match those given in onCreateContextMenu: 0 call, 1 delete, 2 add contact, 3
        // add to phonebook.
        switch (item.getItemId())
        {
            case 0:
            {
				Logger.debug("MessagesActivity: ContextMenu: Call");

				String address = msg.getAddress();
				String login = msg.getLastMessage().getLogin();
				SipUri contact;
				
				// Check contact address
				if (address != null && !"".equals(login))
				{
					// Prepare sip address
					contact = SipUri.create(login, "", address, "");
					
					// If user contact
					if(login.startsWith("int"))
					{
						// Call all international calls via direct mode
						VippieApplication.callDirect(contact);
					}
					else
					{
						// Make normal or direct call
						VippieApplication.makeCall(this, contact, true);
					}
					
					// The URI is released right after the call has been started with it.
					contact.recycle();
				}
				result = true;
				
        		break;
            }

            case 1:
            {
				Logger.debug("MessagesActivity: ContextMenu: Delete");

				// Prepare sip address
				String address = msg.getAddress();
				if (address != null)
				{
					try
					{
						// Delete failures are only logged; the store listener refreshes the list
						// on success.
						VippieApplication.getMessageStore().deleteThread(msg.getType(), address);
					}
					catch (Exception e)
					{
						Logger.debug(e);
					}					
				}				
				
				result = true;
				
        		break;
            }

            case 2:
            {
   				// Prepare sip address
				String address = msg.getAddress();
				
   				// Call xmpp contact activity
				Intent intent = new Intent(this, XmppContactActivity.class);
				
				// Add key extras
				XmppContactActivity.setRequestCode(intent, 101);

				// Check contact address
				if (address != null)
				{
					// Update intent with jid
					intent.putExtra("jid", address);
				}
				
				// Launch sub-activity
				startActivityForResult(intent, 101);
				
				result = true;

            	break;
            }
            
            case 3:
            {
				// The address is given a "00" prefix before being offered to the phonebook.
				String address = "00" + msg.getAddress();
				if (address != null)
				{
					// Prepare sender
					contactSender = new PhoneBookAddHandler();
	
					// Request code 1 routes the picked-contact result back through contactSender
					// in onActivityResult.
					contactSender.showAddOptions(this, address, 1);
				}				
				
				result = true;

            	break;
            }
            
            default:
            	result = super.onMenuItemSelected(featureId, item);
        }
        
		return result;
    }

    private synchronized void startLoading(int limit)
	{
		// The old loader's handler is detached first so only the newest load can update the list.
		if(loadTask != null){
			loadTask.setHandler(null);
		}
		loadTask = new ThreadsLoader(limit);
        loadTask.setHandler(handler);
        loadTask.start();
	}

	private void setEmptyVisibility(int visibility){
    	emptySection.setVisibility(visibility);
    }

	private synchronized void startRefresh()
	{
		// Same pattern as startLoading: a superseded refresh can no longer post results.
		if(refreshTask != null){
        refreshTask.setHandler(null);
		}
		refreshTask = new AllThreadsLoader();
        refreshTask.setHandler(handler);
        refreshTask.start();
	}

	protected final void showContent()
	{
		setEmptyVisibility(TextView.GONE);
		messageText.setText(null);		
	}

	protected final void showEmptyMessage()
	{
		setEmptyVisibility(TextView.VISIBLE);
		messageText.setText(R.string.messages_empty_list);		
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == newButton ||
				v == emptySection)
		{
			// Call activity to create new message and send it to selected contact
			Intent intent = new Intent(this, MessagesActivity.class);
			
			// Set update type
			intent.putExtra("MESSAGES_TYPE", 0);
			
			// Start sub activity
			startActivity(intent);			
		}		
	}

	@Override
	public final void onTypeChanged(final int max)
	{
		// Each store change starts a fresh limited load, replacing any load still running.
		startLoading(max);
	}

	@Override
	public final void onMessageSaved(ChatContact message)
	{
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results are ignored for every request code.
		if(resultCode != Activity.RESULT_OK)
		{
			return;
		}
		
		switch(requestCode)
		{
			case 1:
				if(contactSender != null)
				{
					contactSender.handleContactPicked(this, resultCode, data);
				}
				break;
				
			case 101:
			{				
				Logger.debug(String.format("XMPP adding contact: %s", (XmppContact) data.getParcelableExtra("contact")));

				break;
			}					
		}
	}
}
