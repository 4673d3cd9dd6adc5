/*
 * Fills one call row: status text, contact name, avatar and the action buttons matching the call.
 * Looked-up views are kept in a CallRowViewHolder, so a reused row skips findViewById. Subclasses
 * may override loadAvatar; the base version only reads an already cached bitmap.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.BitmapSoftCache;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

class CallRowRenderer {
	private Context context;
	private BitmapSoftCache contactCache;
	private CallsManager sipCall;
	private ContactsManager sipAccount;

	public CallRowRenderer(Context context, CallsManager sipCall, ContactsManager sipAccount, BitmapSoftCache contactCache) {
		this.context = context;
		this.contactCache = contactCache;
		this.sipCall = sipCall;
		this.sipAccount = sipAccount;
	}

	/**
	 * Each holder field is looked up once and then reused, so a holder must always be bound to the
	 * same row view it was first used with.
	 */
	public final void bindRow(Call call, View row, CallRowViewHolder holder) {
		if (holder.statusText == null) {
			holder.statusText = (TextView) row.findViewById(R.id.call_status);
		}
		// The state picks the status string, for example state 3 shows call_state_ringing; any
		// state not listed is only logged, and the text view keeps whatever it showed before.
		switch (call.getState()) {
			case 1:
				holder.statusText.setText(R.string.call_state_incoming);
				break;
			case 2:
				holder.statusText.setText(R.string.call_state_dialing);
				break;
			case 3:
				holder.statusText.setText(R.string.call_state_ringing);
				break;
			case 5:
				// A positive failure code turns state 5 into call_state_failed, for example code
				// 486 shows failed while 0 shows disconnected.
				if (call.getFailureCode() > 0) {
					holder.statusText.setText(R.string.call_state_failed);
				} else {
					holder.statusText.setText(R.string.call_state_disconnected);
				}
				break;
			default:
				Logger.error("ContentViewCallsList updateCallStatus: unsupported status: " + call);
		}
	
		if (holder.uriText == null) {
			holder.uriText = (TextView) row.findViewById(R.id.call_uri);		
		}
		// Only the user part of the call URI is looked up as a contact name.
		holder.uriText.setText(VippieApplication.getContactName(call.getUri().getUser()));
		
		if (holder.avatar == null) {
			holder.avatar = (ImageView) row.findViewById(R.id.call_avatar);
		}
		
		// Called on every bind so a reused row is refreshed for its new call.
		loadAvatar(call.getUri().getUser(), holder);

		if (holder.buttons == null) {
			// The manager binds to this row's buttons, so one is made per holder and reused when
			// the row is recycled.
			holder.buttons = new CallButtonsManager(row, sipCall, sipAccount);
		}

		holder.buttons.updateCall(call);
	}

	/**
	 * Sets the placeholder first so a recycled row never keeps a previous call's avatar; on a
	 * cache miss the placeholder stays.
	 */
	protected void loadAvatar(String number, CallRowViewHolder holder) {
		holder.avatar.setImageResource(R.drawable.calling_unknown_image);
		
		Bitmap avatar = contactCache.get(number);
		if (avatar != null) {
			holder.avatar.setImageBitmap(avatar);
		}
	}
}
