package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * Writes a tweet about the app, prefilled with the invitation text, and hands it to Twitter's
 * tweet page.
 */
public class Tweet extends VippieActivity {

	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweet_activity);
		text = (EditText) findViewById(R.id.tweet_text);
		text.setText(R.string.more_tell_text_facebook);
	}

	/** Click handler of the send button (see tweet_activity). */
	public void send(View v) {
		Uri uri = Uri.parse(getString(R.string.tweet_url) + Uri.encode(text.getText().toString()));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		finish();
	}
}
