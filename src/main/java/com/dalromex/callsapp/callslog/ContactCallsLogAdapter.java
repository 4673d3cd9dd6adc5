/*
 * Renders a contact's call history in a separate row layout with no avatar, presence or name; it
 * fills only the direction icon, duration, day label and time. Rows cache their views in the
 * shared ViewHolder, so the holder's other fields stay null here.
 */
package com.dalromex.callsapp.callslog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.jalvatra.calllog.ContactType;

/**
 * Adapter of call history for included view.
 */
public class ContactCallsLogAdapter extends CallsLogBaseAdapter {

	public ContactCallsLogAdapter(Context context) {
		// Exact time and duration flags are off, but this getView formats the duration itself in
		// every case.
		super(context, false, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ContactType call = calls[position];

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.contact_info_callslog_list_row, null);

			holder = new ViewHolder(this);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.calllog_row_time);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.calllog_row_duration);
			holder.dayView = (TextView) convertView
					.findViewById(R.id.calllog_row_day);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.calllog_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int detailColor = 0;
		// Missed calls (type 2) take the incoming color; every other type takes the outgoing
		// color.
		switch (call.getType()) {
		case 2: // missed
			detailColor = convertView.getResources().getColor(
					R.color.call_log_incoming);
			break;
		default:
			detailColor = convertView.getResources().getColor(
					R.color.call_log_outgoing);
			break;
		}
		holder.detailView.setTextColor(detailColor);
		holder.detailView.setText(DateTimeUtils.formatDuration(call.getDuration()));
		holder.dayView.setText(getDateLabel(call));
		holder.timeView.setText(DateTimeUtils.formatTime(call.getDate()));
		holder.iconView.setImageResource(getCallIcon(call));

		return convertView;
	}
}
