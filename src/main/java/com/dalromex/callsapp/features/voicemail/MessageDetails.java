/*
 * Shows one voicemail's sender, date and duration taken from intent extras, and wires buttons to
 * listen, call back or add a contact. The sender is mapped with getPhoneNumberByVippieNumber and
 * looked up in contacts; when no name is found, the raw "from" extra is shown instead.
 */
package com.dalromex.callsapp.features.voicemail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;

public class MessageDetails extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set layout file
		setContentView(R.layout.voicemail_details);
		super.onCreate(savedInstanceState);

		TextView fromTV = (TextView) findViewById(R.id.voicemail_details_from);
		TextView dateTV = (TextView) findViewById(R.id.voicemail_details_date);
		TextView durationTV = (TextView) findViewById(R.id.voicemail_details_duration);

		String from = VippieApplication.getSipManager().getUserManager().getPhoneNumberByVippieNumber(getIntent().getStringExtra("from"));
		String name = VippieApplication.getContactsManager().findByNumber(from, true).getName();
		if (name != null) {
			fromTV.setText("From: " + name);
		} else {
			fromTV.setText("From: " + getIntent().getStringExtra("from"));
		}

		dateTV.setText("Date: " + getIntent().getStringExtra("date"));

		String time;

		// Treated as seconds. For example, 5 gives 00:05, 45 gives 00:45, 125 gives 02:05 and 754
		// gives 12:34. A missing extra counts as 0.
		int duration = getIntent().getIntExtra("duration", 0);
		if (duration < 10) {
			time = "00:0" + duration;
		} else if (duration < 60) {
			time = "00:" + duration;
		} else if (duration < 600) {
			// From 60 to 599 the single minute digit gets a leading zero, and seconds under 10 are
			// padded.
			time = "0" + String.valueOf(duration / 60) + ":";
			if (duration % 60 < 10) {
				time += "0" + duration % 60;
			} else {
				time += duration % 60;
			}
		} else {
			// From 600 up, minutes are not padded and can exceed two digits; for example, 6000
			// gives 100:00.
			time = String.valueOf(duration / 60) + ":";
			if (duration % 60 < 10) {
				time += "0" + duration % 60;
			} else {
				time += duration % 60;
			}
		}

		durationTV.setText("Duration: " + time);
		// Null when the extra is absent; it goes to the listen button's listener as is.
		String msgid = getIntent().getStringExtra("msgid");

		// find views by ids
		Button listenButton = (Button) findViewById(R.id.listen_message_button);
		Button callButton = (Button) findViewById(R.id.call_number_button);
		Button addButton = (Button) findViewById(R.id.add_number_button);

		// add click listener to buttons
		callButton.setOnClickListener(new CallSenderClickListener(this, this));
		listenButton.setOnClickListener(new DialVoicemailClickListener(this, msgid));
		addButton.setOnClickListener(new OpenContactClickListener(this));
	}
}
