/*
 * Applies screen updates by message code: 0 rebinds the adapter from the activity's contact and
 * messages, 1 updates one item, 2 rechecks the list, 3 sets the title icon from arg1 and 5 sets
 * the title presence text; other codes are ignored. As a Handler it runs them on the thread that
 * built it.
 */
package com.dalromex.callsapp.messages;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.dalromex.callsapp.R;
import com.jalvatra.messaging.ChatContact;

final class MessagesHandler extends Handler {
	
	final MessagesActivity activity;
	
	MessagesHandler(final MessagesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles operations posted to the messages screen.
	 */
	@Override
	public void handleMessage( final Message msg ) {
				
		switch ( msg.what ) {
			
			case 0: // bind data
				
				activity.adapter.setContact( activity.contact );
				activity.adapter.setItems( activity.messages );

				activity.clearBusy();
				activity.reloadIfPending();
				
				// update UI
				if ( activity.messages != null && activity.messages.size() > 0 ) {
					
		        	activity.hideTitle();
		        	activity.setListVisibility( ListView.VISIBLE );		        		
				} else {
					
					activity.showTitle( R.string.messages_empty_list );
					activity.setListVisibility( ListView.GONE );	
				}
				activity.notifyListChanged( true );
						
				break;
				
			case 1: // refresh adapter

				// obj must be a ChatContact or null; null is skipped.
				final ChatContact message = (ChatContact) msg.obj;
				if ( message != null ) {
					
					activity.adapter.updateItem( message );
					activity.adapter.notifyDataSetChanged();
				}

				break;
				
			case 2: // verify list
				
				activity.notifyListChanged( false );
				break;
			
			case 3:

				activity.titlePanel.setIcon( msg.arg1 );
				break;
				
			case 5: // send error

				final String messageContent = (String) msg.obj;
				activity.titlePanel.setPresence( messageContent );
				break;
		}
	}
}
