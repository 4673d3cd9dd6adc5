/*
 * Shows voicemail messages as list rows. The constructor sorts the given list in place with
 * DateComparator, newest first. getView fills a recycled or newly inflated row from the message at
 * that position: the caller name, a multi-line date, the duration, and a call button wired to a
 * CallVoicemailClickListener.
 */
package com.dalromex.callsapp.features.voicemail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.jalvatra.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class VoicemailListAdapter extends ArrayAdapter
{
	private Context context;
    private ArrayList messages;
	
	@SuppressWarnings("unchecked")
	public VoicemailListAdapter(Context context, ArrayList messages)
	{
		super(context, R.layout.voicemail_list_row, messages);
		this.messages = messages;
		this.context = context;
		// This sorts the same list the superclass holds, so the positions in getView follow the
		// sorted order.
		Collections.sort(this.messages, new DateComparator(this));
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		if (rowView == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = layoutInflater.inflate(R.layout.voicemail_list_row, null);
		}

		TextView nameText = (TextView) rowView.findViewById(R.id.voicemail_from);
		TextView dateText = (TextView) rowView.findViewById(R.id.voicemail_date);
		TextView durationText = (TextView) rowView.findViewById(R.id.voicemail_duration);
		ImageButton callButton = (ImageButton) rowView.findViewById(R.id.voicemail_call);
		// A focusable button inside a row would take focus away from the list; keeping it
		// unfocusable leaves the row itself clickable.
		callButton.setFocusable(false);

		VoicemailMessage voicemailMessage = (VoicemailMessage) messages.get(position);
		if (voicemailMessage != null)
		{
			if (nameText != null)
			{
				// Only a number that can be normalised gets a name; otherwise the name text is
				// cleared.
				String e164 = VippieApplication.getSipManager().getUserManager().normalizeNumber(voicemailMessage.callerAni);
				if (e164 != null)
				{
					// The contact lookup uses the normalised number. When the contact has no name,
					// the message's displayName is shown instead.
					String name = VippieApplication.getContactsManager().findByNumber(e164, true).getName();
					name = (name != null) ? name : voicemailMessage.displayName;
					name = name.replace(" ", "&#160;"); // non-breaking spaces keep the name on one line
					nameText.setText(Html.fromHtml(name));
				}
				else
				{
					nameText.setText("");
				}
			}
			
			if (dateText != null)
			{
				dateText.setText(formatDate(voicemailMessage.messageStart));
			}
			
			if (durationText != null)
			{
				durationText.setText(DateTimeUtils.formatDuration(voicemailMessage.duration));
			}
			
			// A new listener is set on each bind, so a recycled row's button plays this row's
			// message and not the one the row showed before.
			Context localContext = rowView.getContext();
			callButton.setOnClickListener(new CallVoicemailClickListener(this, localContext, voicemailMessage));
		}

		return rowView;
	}

	/**
	 * Parses the messageStart text and formats it over several lines. On a parse error it logs the
	 * error and returns an empty string, which leaves the date blank.
	 */
	private CharSequence formatDate(String s)
    {
		String date = "";
		try
		{
			Date measurementDate = DateTimeUtils.parseDate(s);
			date = DateTimeUtils.formatDateTimeMultiline(context, measurementDate);
		}
		catch (ParseException e)
		{
			Logger.error("VoicemailListAdapter: error parsing voicemail date: ", e);
		}

		return date;
    }
}
