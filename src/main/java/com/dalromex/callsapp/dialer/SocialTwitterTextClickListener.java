package com.dalromex.callsapp.dialer;

import android.view.View;

/**
 * The Twitter label opens the same page as its icon.
 */
final class SocialTwitterTextClickListener implements View.OnClickListener {

	final socialActivity activity;

	SocialTwitterTextClickListener(socialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SocialTwitterClickListener(activity).onClick(v);
	}
}
