/*
 * Binds an array of call entries to list rows. setCalls or setLoadResult replaces the array and
 * triggers a redraw. getView then reuses or inflates a row and resolves a name from the contacts
 * manager. It picks an avatar from a thumbnail file or the contacts manager, shows SIP presence
 * when the number maps to a SIP number, and fills in the direction icon and time. Subclasses
 * override getView for other row layouts and reuse getCallIcon and getDateLabel. A null array
 * counts as an empty list.
 */
package com.dalromex.callsapp.callslog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.util.BitmapCallback;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.calllog.ContactType;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.sip.PresenceManager;
import com.dalromex.callsapp.service.xmpp.XmppPresence;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Date;

/**
 * Base adapter of call history list.
 */
public abstract class CallsLogBaseAdapter extends BaseAdapter {
	private final Context context;
	protected final LayoutInflater inflater;
	/**
	 * Backing rows in display order; null until the first load, which getCount treats as zero
	 * rows.
	 */
	protected ContactType[] calls;

	/** Total duration of the last loaded calls */
	private long totalDuration;

	/** Flag indicating should user see exact time of call */
	private final boolean showTime;

	/** Flag indicating should user see exact duration of call */
	private final boolean showDuration;

	/**
	 * Creates new adapter for call history. Creating it requires to set
	 * parameters of how to render.
	 */
	public CallsLogBaseAdapter(Context context, boolean showExactTime,
			boolean showExactDuration) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.showTime = showExactTime;
		this.showDuration = showExactDuration;
	}

	@Override
	public int getCount() {
		return calls != null ? calls.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return calls[position];
	}

	@Override
	public long getItemId(int position) {
		return calls[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ContactType call = calls[position];

		// A recycled row already carries its ViewHolder as its tag, so the view lookups below run
		// only for freshly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.callslog_list_row, null);

			holder = new ViewHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.calllog_row_icon);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.calls_log_row_avatar);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.calls_log_row_status_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.calllog_row_name);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.calllog_row_number);
			holder.dayView = (TextView) convertView
					.findViewById(R.id.calllog_row_date_day);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.calllog_row_date_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String number = call.getDisplayName();
		String displayName;

		// Voicemail entries are recognised by a display name equal to the voicemail string; they
		// show that name and hide the detail line, keeping its space.
		if (number.equals(context
				.getText(R.string.call_voicemail_displayname))) {
			holder.detailView.setVisibility(View.INVISIBLE);
			displayName = number;
		} else {
			holder.detailView.setVisibility(View.VISIBLE);
			// Other entries take the name from the contact found for the number, or the default
			// contact name when none resolves.
			displayName = VippieApplication.getContactAddress(
					VippieApplication.getContactsManager()
							.findByNumber(number, true),
					context.getString(R.string.contact_name_default));
			// The detail line shows the formatted duration when the adapter was built with exact
			// duration on, otherwise the raw number.
			if (showDuration) {
				holder.detailView.setText(DateTimeUtils.formatDuration(call
						.getDuration()));
			} else {
				holder.detailView.setText(number);
			}
		}
		if (number != null) {
			final ImageView avatar = holder.avatarView;
			SipContactsSyncManager contacts = VippieApplication.getSipManager().getUserManager();
			String avatarNumber = contacts.getVippieNumber(number);
			String defaultAvatar = VippieApplication.getSipManager()
					.getFeatureManager().getAvatarPath(avatarNumber);
			// Any avatar path other than the literal text "null" means a thumbnail file is tried
			// first; if it is missing or cannot be decoded, the contacts manager builds the avatar
			// instead.
			if (!"null".equals(defaultAvatar)) {
				Bitmap bitMap = BitmapFactory
						.decodeFile("/sdcard/Vippie/avatars/" + avatarNumber
								+ "_thumbnail.jpg");
				if (bitMap != null) {
					avatar.setImageBitmap(bitMap);
				} else {
					loadAvatar(avatar, number);
				}
			} else {
				loadAvatar(avatar, number);
			}
			final ImageView status = holder.statusView;
			boolean statusVisible = false;
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			SipContactsSyncManager contactsManager = VippieApplication.getSipManager().getUserManager();
			// The presence icon is shown only when the number maps to a non-empty SIP number and a
			// URI can be built; otherwise the view is set to GONE and takes no space.
			if (number != null) {
				String vippieNumber = contactsManager.getVippieNumber(number);
				if (!StringUtils2.isEmpty(vippieNumber)) {
					SipUri sipUri = SipUri.create(
							vippieNumber,
							SipServersManager
									.getServerForNumber(vippieNumber), "",
							"");
					if (sipUri != null) {
						PresenceStatus ps = presenceManager.getPresence(sipUri);
						Logger.debug(
								"Calls log list adapter entry: sipuri: "
										+ sipUri.toString()
										+ "presence status: "
										+ ps.getDescription());
						statusVisible = true;
						status.setImageResource(XmppPresence.getStatusIcon(ps.getStatus()));
					}
				}
			}
			status.setVisibility(statusVisible ? View.VISIBLE : View.GONE);
		}

		int num = call.getCount();
		String name = displayName;
		// Merged entries show their count; for example "Office" with a count of 3 becomes "Office
		// (3)". A count of 1 or less leaves the name unchanged.
		if (num > 1) {
			name = name + " (" + num + ")";
		}
		holder.nameView.setText(name);
		holder.iconView.setImageResource(getCallIcon(call));

		// Layouts without a time view skip this step; a null formatted date hides the view but
		// keeps its space.
		if (holder.timeView != null) {
			String timeStr = DateTimeUtils.formatDateOrTime(call.getDate());
			if (timeStr != null) {
				holder.timeView.setText(timeStr);
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.INVISIBLE);
			}
		}

		// This row layout never shows the day label.
		if (holder.dayView != null) {
			holder.dayView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Shared by every avatar request from this adapter; its callback discards the bitmap, so only
	 * a bitmap returned immediately reaches the row.
	 */
	BitmapCallback avatarCallback = new AvatarCallbackNoOp(this);

	/**
	 * Falls back to the placeholder contact icon when the contacts manager returns no bitmap,
	 * including when no contact matches the number.
	 */
	private void loadAvatar(final ImageView avatar, final String number) {
		final ContactProvider manager = VippieApplication.getContactsManager();
		Contact contact = null;
		if (number != null) {
			contact = manager.findByNumber(number, true);
		}
		Bitmap bitmap = VippieApplication.getContactsManager().createAvatar(
				contact, avatarCallback);
		if (bitmap != null)
			avatar.setImageBitmap(bitmap);
		else
			avatar.setImageResource(R.drawable.ic_list_contact);
	}

	public final void setCalls(ContactType[] calls) {
		this.calls = calls;
		this.notifyDataSetChanged();
	}

	/**
	 * The total duration is stored before setCalls, so it is already current when the refresh
	 * notification goes out.
	 */
	public final void setLoadResult(CallsLogResult result) {
		this.totalDuration = result.getTotalDuration();
		this.setCalls(result.getCalls());
	}

	/**
	 * Returns call entry of index from all calls.
	 */
	public final ContactType getCall(int index) {
		// Returns null before the first load; an index outside the array throws.
		return calls != null ? calls[index] : null;
	}

	/**
	 * Returns resource identifier of icon that represents direction of call.
	 */
	protected final static int getCallIcon(ContactType call) {
		int ret = 0;

		// Codes follow the stored call type: 0 incoming, 1 outgoing, 2 missed, 3 failed outgoing;
		// any other code returns 0.
		switch (call.getType()) {
		case 0:
			ret = R.drawable.ic_list_incoming_call;
			break;
		case 1:
			ret = R.drawable.ic_list_outgoing_call;
			break;
		case 2:
			ret = R.drawable.ic_list_incoming_missed;
			break;
		case 3:
			ret = R.drawable.ic_list_outgoing_failed;
			break;
		}
		return ret;
	}

	/**
	 * Returns label of call's date.
	 */
	protected final String getDateLabel(ContactType call) {
		Date d = call.getDate();
		return DateTimeUtils.formatDateOrToday(context, d);
	}

	/**
	 * This returns calculated summary duration of calls at the moment.
	 */
	public final long getTotalDuration() {
		return totalDuration;
	}
}
