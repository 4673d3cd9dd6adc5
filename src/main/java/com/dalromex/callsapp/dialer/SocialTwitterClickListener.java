package com.dalromex.callsapp.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalromex.callsapp.R;

/**
 * Opens the app's Twitter page.
 */
final class SocialTwitterClickListener implements View.OnClickListener {

	final socialActivity activity;

	SocialTwitterClickListener(socialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.social_twitter_url))));
	}
}
