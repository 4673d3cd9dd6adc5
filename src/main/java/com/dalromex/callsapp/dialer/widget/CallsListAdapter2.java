/*
 * Builds the rows of a call list. Each element of the supplied list is cast to CallSessionHolder.
 * getView inflates a new row or reuses a recycled one, and keeps the row's child views in a
 * CallRowHolder stored as the view's tag. For each row it sets the display name, where a
 * conference lists each member on its own line. When the call is active it starts a Chronometer
 * from the call's start time. It maps the call state to a label and then picks an avatar in two
 * passes. The context is used only for a string lookup in displayNameOf, and detachContext clears
 * it.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.ContactsRepository;
import com.dalromex.callsapp.util.BitmapCallback;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.ConferenceCall;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Custom adapter for list of active and terminated calls.
 */
public abstract class CallsListAdapter2 extends BaseAdapter {
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Holds CallSessionHolder objects; getView casts each element, so an element of any other type
	 * throws ClassCastException.
	 */
	private final List calls;
	
	private Call currentCall;
	
	private BitmapCallback avatarLoader;
	
	public CallsListAdapter2(Context context, List calls) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.calls = calls;
	}

	@Override
	public int getCount() {
		return calls.size();
	}

	/**
	 * Returns the position itself, not the call; a caller that needs the session must read the
	 * backing list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		CallRowHolder holder = null;
		
		CallSessionHolder sessionHolder = (CallSessionHolder)calls.get(position);
		
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its children are cached in a holder set as the tag; otherwise the holder comes back from
		// the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.calling_calls_list_row, null);
			holder = new CallRowHolder(this);
			
			holder.numberView = (TextView)convertView.findViewById(R.id.calls_list_row_number);
			holder.stateView = (TextView)convertView.findViewById(R.id.calls_list_row_state);
			holder.timerView = (Chronometer)convertView.findViewById(R.id.calls_list_row_timer);
			holder.timerRow = (TableRow)convertView.findViewById(R.id.calls_list_row_timer_table_row); 
			holder.avatarView = (ImageView)convertView.findViewById(R.id.calls_list_row_icon);
			holder.qualityIndicator = (ImageView)convertView.findViewById(R.id.calls_list_row_quality_indicator);
			convertView.setTag(holder);
						
		} else {
			holder = (CallRowHolder)convertView.getTag();
		}
		
		holder.numberView.setText(displayNameOf(sessionHolder.session));
		Logger.debug("CallsListAdapter displayname in getVIew : "+holder.numberView.getText());
		if(sessionHolder.session.isActive() && !holder.timerRow.isShown()) { // start timer
			holder.timerView.stop();
			// Treats getStartTime as wall-clock milliseconds and converts it to the
			// elapsedRealtime base the Chronometer counts from. For example, wall time 1,000,000
			// and uptime 400,000 give a shift of 600,000, so a start of 990,000 becomes base
			// 390,000 and the timer shows 10 seconds.
			long timeShift = Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
			long baseTime = sessionHolder.session.getStartTime() - timeShift;
			
			holder.timerView.setBase(baseTime); 
			holder.timerView.start();
			holder.timerRow.setVisibility(View.VISIBLE);
		} else {
			holder.timerView.stop();
			holder.timerRow.setVisibility(View.GONE);
		}
		// Conference sessions show the add-conference image in the quality indicator slot.
		if (sessionHolder.session.isConference()) {
			holder.qualityIndicator.setImageResource(R.drawable.call_menu_add_conference);
		}
		
		Call stateCall = sessionHolder.session;
		int stateText;
		// Maps numeric call states to labels: 0 and 2 both read as dialing, and 4 shows local hold
		// first, then remote hold, then active.
		switch(stateCall.getState()) {
		case 0:
		case 2:
			stateText = R.string.call_state_dialing;
			break;
		case 1:
			stateText = R.string.call_state_incoming;
			break;
		case 3:
			stateText = R.string.call_state_ringing;
			break;
		case 4:
			stateText = stateCall.isOnHold() ? R.string.call_state_hold
					: stateCall.isOnRemoteHold() ? R.string.call_state_remote_hold : R.string.call_state_active;
			break;
		case 5:
			stateText = R.string.call_state_disconnected;
			break;
		default:
			stateText = 0;
			break;
		}
		holder.stateView.setText(stateText);		
		
		Call call = sessionHolder.session;		 
        
		// The user part of the SIP URI is the key for the feature manager's avatar path lookup.
		String address = call.getUri().getUser();
		String avatarPath = VippieApplication.getSipManager().getFeatureManager().getAvatarPath(address);
		// The literal string "null" means there is no stored path; any other value is opened as a
		// file, and if decoding returns null the row's current image stays.
		if(!("null").equals(avatarPath)){
			try {
		        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(avatarPath));
				Bitmap avatarBmp;
				// Closing in finally releases the file handle even when decoding throws; a failed
				// close is only logged.
				try {
					avatarBmp = BitmapFactory.decodeStream(bis);
				} finally {
					try {
						bis.close();
					} catch (IOException e) {
						Logger.error("CallsListAdapter: error closing file from path: "+ avatarPath, e);
					}
				}
		        if(avatarBmp != null){
		        	Logger.info("CallsListAdapter setting avatar: "+ avatarPath);
		        	holder.avatarView.setImageBitmap(avatarBmp);
		        }
		      } catch (FileNotFoundException e) {
		    	Logger.error("MessagesThreadsListAdapter: error reading file from path: "+ avatarPath, e);
		      }
		}
		else{
			// With no stored path, the contacts manager is tried instead, and the row shows an
			// avatar from createAvatar only when one is returned.
			ContactProvider contactsManager = VippieApplication.getContactsManager();
			String number = call.getUri().getUser();
			final Contact contact = number != null ? contactsManager.findByNumber(number, true) : null;
			
			if(contact != null) {
				Bitmap avatar = VippieApplication.getContactsManager().createAvatar(contact, avatarLoader);
			    if(avatar != null) {
			    	Logger.info("CallsListAdapter setting empty avatar");
			    	holder.avatarView.setImageBitmap(avatar);
			    }
			}
			
		}
		
        // Runs after the avatar step above and always sets the image again: conferences get a
        // fixed conference icon, other calls get a file-based avatar or the default contact icon.
        if (sessionHolder.session.isConference()) {
        	holder.avatarView.setImageResource(R.drawable.calls_list_conference);
        }
        else 
           {
        	Bitmap encodedBitmap=null;
        	ContactsRepository contactRepo=ContactsRepository.getInstance();
        	Contact contact=contactRepo.findByNumber(sessionHolder.session.getUri().getUser(), true);
        	// A contact with a non-negative id is treated as stored; the user part of its first
        	// URI names a JPEG file in the avatars directory.
        	if(contact!=null&&contact.getId()>=0)
        	{
        		// Decode avatar
        		List uris = contact.getUris();
	        	if(uris.size()>0)
				{
	        		final String imageName = ((TypedUri) uris.get(0)).getUri().getUser();
					if (imageName != null) {
						encodedBitmap = BitmapFactory.decodeFile("/sdcard/Vippie/avatars/"+imageName + ".jpg");
					}
				}
	        		if(encodedBitmap!=null)
	        		{
	        			holder.avatarView.setImageBitmap(encodedBitmap);
	        		}
	        		else{
	        			holder.avatarView.setImageResource(R.drawable.ic_list_contact);
	        		}
        }
        	else 
        	{
        		
        		VippieApplication.getSipManager();
        		// Reached for a null contact or one with a negative id; only the negative-id case
        		// can supply URIs here.
        		List listUri = contact != null ? contact.getUris() : null;
        		if(listUri != null && listUri.size() > 0)
				{
					final String imageName = ((TypedUri) listUri.get(0)).getUri().getUser();
					if (imageName != null) {
						encodedBitmap = BitmapFactory.decodeFile("/sdcard/Vippie/avatars/"+imageName + ".jpg");
					}
				}
        		else
        			encodedBitmap=null;
        		if(encodedBitmap!=null)
        		{
        			holder.avatarView.setImageBitmap(encodedBitmap);
        		}
        		else{
        			holder.avatarView.setImageResource(R.drawable.ic_list_contact);
        		}
        		
			}
	 }
        			
		return convertView;
	}
	
	/**
	 * Builds the row title. A conference calls this recursively for each member and joins the
	 * results with newlines, so members A and B give "A\nB". A single call uses the stored
	 * contact's name, then the number, then the default contact name string.
	 */
	private String displayNameOf(Call call) {
		if(call instanceof ConferenceCall) {
			String result = "";			
			
			ConferenceCall session = (ConferenceCall)call;
			int count = session.getCallCount();
			for(int i = 0; i < count; i++) {
				result += displayNameOf(session.getCall(i));
				if(i < (count - 1)) {
					result += "\n";
				}
			}
			
			return result;
		} else {
			Logger.debug("CallsListAdapter: calling to "+ call.getUri().getUser());
			String number = call.getUri().getUser();
			String name = null;
			
			// If call has stored contact - use his display name
			if(number != null) {
				final Contact contact = ContactsRepository.getInstance().findByNumber(number, true);
				// Contacts with a negative id are not treated as stored, so their names are
				// ignored and the number is shown instead.
				name = contact == null || contact.getId() < 0 ? null : contact.getName();
			}
			
			// If display name of remote Call is not provided - use the remote party number
			if(name == null) {
				if(number != null) {
					name = number;
					Logger.debug("CallsListAdapter: has display name");
				}
				else
					// If no data is present - use defaults
					name = context.getString(R.string.contact_name_default);
			}
			
			return name;
		}
	}
	
	/**
	 * Drops the context reference; displayNameOf reads the context only for calls whose URI has no
	 * user part.
	 */
	public final void detachContext() {
		this.context = null;
	}
	
	public final void setCurrentCall(Call call) {
		currentCall = call;
	}
}
