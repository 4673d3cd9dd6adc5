package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * The help page, with the way to send feedback.
 */
public class HelpActivity extends VippieActivity {

	Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		appContext = getApplicationContext();
		((TextView) findViewById(R.id.help_text)).setText(getString(R.string.help_text, getString(R.string.app_name)));
		findViewById(R.id.help_feedback).setOnClickListener(new HelpFeedbackListener(this));
	}
}
