/*
 * List screen for one voicemail category, chosen by the "type" extra. Type 4 shows messages of
 * type 0 and 1; any other value shows messages whose type equals it, and the default is 2. Items
 * come from the shared static list in MainVoicemailActivity when the screen is created and are not
 * reloaded afterwards. Opening type 4 reports each type-0 message as heard and sets it to type 1.
 * Tapping a row calls the playback address and sets that message to type 2.
 */
package com.dalromex.callsapp.features.voicemail;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.SipFeatures;
import com.jalvatra.sip.SipFeatureException;

import java.util.ArrayList;

import com.jalvatra.util.Logger;

@SuppressWarnings("unchecked")
public class VoicemailList extends ListActivity {

	private TextView labelView;
	
	private TextView emptyView;
	
	private Context context;
	
	/**
	 * Replaced in onCreate by the filtered list, which is the same list given to the adapter; row
	 * clicks index into it by position.
	 */
	private ArrayList items = new ArrayList();
	
	private VoicemailListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout for activity
		this.setContentView(R.layout.voicemail_list);
		this.context = this;
		labelView = (TextView) findViewById(R.id.voicemail_list_label);
		emptyView = (TextView) findViewById(R.id.voicemail_list_empty_msg);
		DialpadButton.applyFont(context, emptyView);
		
		// 2 = old messages, 4 = new and unheard messages
		int type = getIntent().getIntExtra("type", 2);
		
		// set label based on type
		switch (type) {
			// Any type other than 4 or 2 leaves the label and the empty text as the layout sets
			// them.
			case 4:
				labelView.setText(R.string.voicemail_new_unheard_messages);
				break;
			case 2:
				labelView.setText(R.string.voicemail_old_messages);
		}
		
		// set empty list text based on type
		switch (type) {
			case 4:
				emptyView.setText(context.getString(R.string.voicemail_new_none));
				break;
			case 2:
				emptyView.setText(context.getString(R.string.voicemail_old_none));
		}
		
		// this is a container of all messages
		ArrayList voicemailsStructure = MainVoicemailActivity.messages;

		// For a type other than 4, such as 2, only messages with exactly that type are kept, in
		// list order.
		ArrayList messagesToDisplay = new ArrayList();
		// if we're dealing with new/unheard messages we need to filter out old calls
		if (type == 4)  {
			messagesToDisplay = VoicemailList.filterNewMessages(voicemailsStructure);
		} else {
			for (int i = 0; i < voicemailsStructure.size(); i++) {
				if (((VoicemailMessage) voicemailsStructure.get(i)).messageType == type) {
					messagesToDisplay.add(voicemailsStructure.get(i));
				}
			}
		}
		// set messages to display as items
		items = messagesToDisplay;
		
		// assign adapter
		adapter = new VoicemailListAdapter(this, items);
		setListAdapter(adapter);
		
		// The adapter already holds these same message objects, so they stay listed while their
		// type changes to 1 below.
		if (type == 4) {
			// mark all messages as heared
	    	VoicemailList.markMessagesHeard(items);
		}
	}
	
    // this function sets all unheard messages as heard messages
    private static void markMessagesHeard(ArrayList structure) {
    	// Each id is parsed as an int. A non-numeric id raises NumberFormatException, which the
    	// catch below does not handle.
    	SipFeatures xmppManager = VippieApplication.getSipManager().getFeatures();
    	for (VoicemailMessage message : (ArrayList<VoicemailMessage>) structure) {
    		if (message.messageType == 0) {
    			try {
					xmppManager.markMessageHeard(Integer.parseInt(message.id));
				} catch (SipFeatureException e) {
					Logger.error("VoicemailList error setting as unheared");
				}
    			// change status only if previous one was unheard
    			MainVoicemailActivity.setMessageStatus(message.id, 1);
    		}
    	}
    }
    
	@Override
	protected void onListItemClick(ListView l, View view, int position, long id) {
		String voicemailID = ((VoicemailMessage)items.get(position)).id;
		VoicemailList.playMessage(context, voicemailID);
	}

	public static void playMessage(Context context, String id) {
		// For example, id 17 calls "950msg17". The message is then set to type 2 whatever its
		// previous type was.
		SipUri sipUri = SipUri.create("950msg" + id, "", context.getString(R.string.call_voicemail_displayname), "");
		VippieApplication.makeCallWithMode(context, sipUri, 1);
		sipUri.recycle();		
		MainVoicemailActivity.setMessageStatus(id, 2);
	}
	
	// filtering function to display only unheard and heard messages
    private static ArrayList filterNewMessages(ArrayList messages) {
    	// Keeps types 0 and 1 in their original order; type 2 and any other value are left out.
    	ArrayList result = new ArrayList();
    	
    	for (int i = 0; i < messages.size(); i++) {
	   		if (((VoicemailMessage) messages.get(i)).messageType == 0 || ((VoicemailMessage) messages.get(i)).messageType == 1) {
	   			result.add(messages.get(i));
	   		}
	   	}
    	
    	return result;
    }
	
	public static ArrayList getMessagesFrom(String name) {
    	ArrayList result = new ArrayList();
    	
    	for (int i = 0; i < MainVoicemailActivity.messages.size(); i++) {
	   		// Collects every message whose displayName equals name, in list order. A null name
	   		// throws, since equals is called on it.
	   		if (name.equals(((VoicemailMessage) MainVoicemailActivity.messages.get(i)).displayName)) {
	   			result.add(MainVoicemailActivity.messages.get(i));
	   		}
	   	}
    	
    	return result;
    }
}
