package com.dalromex.callsapp.dialer;

import android.view.View;

/**
 * The Facebook label opens the same page as its icon.
 */
final class SocialFacebookTextClickListener implements View.OnClickListener {

	final socialActivity activity;

	SocialFacebookTextClickListener(socialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SocialFacebookClickListener(activity).onClick(v);
	}
}
